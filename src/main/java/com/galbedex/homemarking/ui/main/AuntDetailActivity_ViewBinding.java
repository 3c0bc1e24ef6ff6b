/*
 * Binds the activity's annotated fields to views found under the given source view and sends
 * clicks on six views to the activity's onClick. Each required view must exist, or binding throws
 * with a message naming the field. The clickable views are kept in separate fields so that unbind
 * can remove their listeners. unbind nulls every bound field and listener and works only once.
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
import com.galbedex.homemarking.views.circleview.CircleImageView;

public class AuntDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  private AuntDetailActivity target;

  /**
   * These keep the clickable views after binding so unbind can detach their listeners.
   */
  private View baseLeftView;
  private View baseRightView;
  private View xiadanView;
  private View baseInfoView;
  private View remarksView;
  private View addrView;

  @UiThread
  public AuntDetailActivity_ViewBinding(final AuntDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the message names both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.base_left, "field 'baseLeft' and method 'onClick'");
    target.baseLeft = Utils.castView(view, R.id.base_left, "field 'baseLeft'", LinearLayout.class);
    baseLeftView = view;
    // A debouncing listener drops clicks that come in quick succession, so one fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.baseRightImg = Utils.findRequiredViewAsType(source, R.id.base_right_img, "field 'baseRightImg'", ImageView.class);
    // base_right is also routed to onClick, where its id falls to the default branch.
    view = Utils.findRequiredView(source, R.id.base_right, "field 'baseRight' and method 'onClick'");
    target.baseRight = Utils.castView(view, R.id.base_right, "field 'baseRight'", LinearLayout.class);
    baseRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xiadan, "field 'tvXiadan' and method 'onClick'");
    target.tvXiadan = Utils.castView(view, R.id.tv_xiadan, "field 'tvXiadan'", TextView.class);
    xiadanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_baseInfo, "field 'tvBaseInfo' and method 'onClick'");
    target.tvBaseInfo = Utils.castView(view, R.id.tv_baseInfo, "field 'tvBaseInfo'", TextView.class);
    baseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tab underline views are bound as plain View with no cast.
    target.lineInfo = Utils.findRequiredView(source, R.id.tv_baseInfo_line, "field 'lineInfo'");
    view = Utils.findRequiredView(source, R.id.tv_remarks, "field 'tvRemark' and method 'onClick'");
    target.tvRemark = Utils.castView(view, R.id.tv_remarks, "field 'tvRemark'", TextView.class);
    remarksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lineRemark = Utils.findRequiredView(source, R.id.tv_remarks_line, "field 'lineRemark'");
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", CircleImageView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.tvServiceNum = Utils.findRequiredViewAsType(source, R.id.tv_service_num, "field 'tvServiceNum'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvHealth = Utils.findRequiredViewAsType(source, R.id.tv_health, "field 'tvHealth'", TextView.class);
    target.tvWork = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tvWork'", TextView.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chooseAddr, "field 'tvAddr' and method 'onClick'");
    target.tvAddr = Utils.castView(view, R.id.tv_chooseAddr, "field 'tvAddr'", TextView.class);
    addrView = view;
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
    AuntDetailActivity target = this.target;
    // A second call throws because the target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to views from the old layout.
    target.baseLeft = null;
    target.baseTitle = null;
    target.baseRightImg = null;
    target.baseRight = null;
    target.tvXiadan = null;
    target.tvBaseInfo = null;
    target.lineInfo = null;
    target.tvRemark = null;
    target.lineRemark = null;
    target.headImg = null;
    target.tvTel = null;
    target.tvServiceNum = null;
    target.tvState = null;
    target.tvHealth = null;
    target.tvWork = null;
    target.tvBank = null;
    target.tvAddr = null;

    // Removes each click listener so the views stop referring to the activity through it.
    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
    baseRightView.setOnClickListener(null);
    baseRightView = null;
    xiadanView.setOnClickListener(null);
    xiadanView = null;
    baseInfoView.setOnClickListener(null);
    baseInfoView = null;
    remarksView.setOnClickListener(null);
    remarksView = null;
    addrView.setOnClickListener(null);
    addrView = null;
  }
}
