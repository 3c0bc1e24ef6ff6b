/*
 * Connects CityDetailActivity's fields and click handling to its layout. The constructor looks
 * each id up in the source view, casts it to the field's type and assigns it to the activity; for
 * the six clickable ids it also keeps the view and attaches a debouncing listener that forwards to
 * target.onClick. unbind clears every assigned field and listener, and can succeed only once,
 * because it nulls target and a second call throws.
 */
package com.galbedex.homemarking.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;

public class CityDetailActivity_ViewBinding implements Unbinder {
  private CityDetailActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener after the
   * activity's fields are cleared.
   */
  private View viewBaseLeft;

  private View viewBaseRight;

  private View viewXiadan;

  private View viewBaseInfo;

  private View viewRemarks;

  private View viewChooseAddr;

  @UiThread
  public CityDetailActivity_ViewBinding(final CityDetailActivity target, View source) {
    this.target = target;

    View view;
    // The message passed in names the field and method, and is used when the layout has no such
    // id, since the lookup is required.
    view = Utils.findRequiredView(source, R.id.base_left, "field 'baseLeft' and method 'onClick'");
    target.baseLeft = Utils.castView(view, R.id.base_left, "field 'baseLeft'", LinearLayout.class);
    viewBaseLeft = view;
    // DebouncingOnClickListener drops clicks that come too soon after one another, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.baseRightImg = Utils.findRequiredViewAsType(source, R.id.base_right_img, "field 'baseRightImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.base_right, "field 'baseRight' and method 'onClick'");
    target.baseRight = Utils.castView(view, R.id.base_right, "field 'baseRight'", LinearLayout.class);
    viewBaseRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xiadan, "field 'tvXiadan' and method 'onClick'");
    target.tvXiadan = Utils.castView(view, R.id.tv_xiadan, "field 'tvXiadan'", TextView.class);
    viewXiadan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_baseInfo, "field 'tvBaseInfo' and method 'onClick'");
    target.tvBaseInfo = Utils.castView(view, R.id.tv_baseInfo, "field 'tvBaseInfo'", TextView.class);
    viewBaseInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The underline is kept as a plain View, so no cast is needed.
    target.lineInfo = Utils.findRequiredView(source, R.id.tv_baseInfo_line, "field 'lineInfo'");
    view = Utils.findRequiredView(source, R.id.tv_remarks, "field 'tvRemark' and method 'onClick'");
    target.tvRemark = Utils.castView(view, R.id.tv_remarks, "field 'tvRemark'", TextView.class);
    viewRemarks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lineRemark = Utils.findRequiredView(source, R.id.tv_remarks_line, "field 'lineRemark'");
    target.cityImg = Utils.findRequiredViewAsType(source, R.id.city_img, "field 'cityImg'", ImageView.class);
    target.cityTel = Utils.findRequiredViewAsType(source, R.id.city_tel, "field 'cityTel'", TextView.class);
    target.cityState = Utils.findRequiredViewAsType(source, R.id.city_state, "field 'cityState'", TextView.class);
    target.cityNum = Utils.findRequiredViewAsType(source, R.id.city_num, "field 'cityNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chooseAddr, "field 'tvAddr' and method 'onClick'");
    target.tvAddr = Utils.castView(view, R.id.tv_chooseAddr, "field 'tvAddr'", TextView.class);
    viewChooseAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CityDetailActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseLeft = null;
    target.baseTitle = null;
    target.baseRightImg = null;
    target.baseRight = null;
    target.tvXiadan = null;
    target.tvBaseInfo = null;
    target.lineInfo = null;
    target.tvRemark = null;
    target.lineRemark = null;
    target.cityImg = null;
    target.cityTel = null;
    target.cityState = null;
    target.cityNum = null;
    target.tvAddr = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // forwarding listeners.
    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
    viewBaseRight.setOnClickListener(null);
    viewBaseRight = null;
    viewXiadan.setOnClickListener(null);
    viewXiadan = null;
    viewBaseInfo.setOnClickListener(null);
    viewBaseInfo = null;
    viewRemarks.setOnClickListener(null);
    viewRemarks = null;
    viewChooseAddr.setOnClickListener(null);
    viewChooseAddr = null;
  }
}
