/*
 * Connects ServiceIntroActivity's annotated view fields and its click handler to the views under a
 * given root. The constructor looks up each required view by id, casts it to the field's type and
 * stores it on the target. Five clickable views get a debouncing listener that forwards to
 * target.onClick. unbind undoes all of this, nulling the target's fields and removing the
 * listeners, and may run only once.
 */
package com.galbedex.homemarking.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.views.FullListView;
import com.zcolin.gui.pullrecyclerview.PullScrollView;

public class ServiceIntroActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null marks bindings that are already cleared.
   */
  private ServiceIntroActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewTvAddr;
  private View viewBaseLeftImg;
  private View viewTvCreatOrder;
  private View viewSerRemark;
  private View viewLlyKefu;

  @UiThread
  public ServiceIntroActivity_ViewBinding(final ServiceIntroActivity target, View source) {
    this.target = target;

    View view;
    // The quoted descriptions name the field in the exception thrown when a required view is
    // missing or has the wrong type.
    target.baseLeft = Utils.findRequiredViewAsType(source, R.id.base_left, "field 'baseLeft'", LinearLayout.class);
    target.scView = Utils.findRequiredViewAsType(source, R.id.scView, "field 'scView'", PullScrollView.class);
    target.serImg = Utils.findRequiredViewAsType(source, R.id.ser_img, "field 'serImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.ser_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.ser_price, "field 'tvPrice'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.tvFen = Utils.findRequiredViewAsType(source, R.id.tv_fen, "field 'tvFen'", TextView.class);
    target.tvRemarkNum = Utils.findRequiredViewAsType(source, R.id.tv_remarkNum, "field 'tvRemarkNum'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", FullListView.class);
    target.webViewIntro = Utils.findRequiredViewAsType(source, R.id.webView_intro, "field 'webViewIntro'", WebView.class);
    // tv_addr is both a field and a click target, so it is found once, then cast for the field and
    // also given a listener.
    view = Utils.findRequiredView(source, R.id.tv_addr, "field 'tvAddr' and method 'onClick'");
    target.tvAddr = Utils.castView(view, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    viewTvAddr = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, then passes the view to onClick for dispatch by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is bound only for clicks, so no field receives it.
    view = Utils.findRequiredView(source, R.id.base_left_img, "method 'onClick'");
    viewBaseLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_creatOrder, "method 'onClick'");
    viewTvCreatOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ser_remark, "method 'onClick'");
    viewSerRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_kefu, "method 'onClick'");
    viewLlyKefu = view;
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
    ServiceIntroActivity target = this.target;
    // A second unbind throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseLeft = null;
    target.scView = null;
    target.serImg = null;
    target.tvName = null;
    target.tvPrice = null;
    target.ratingBar = null;
    target.tvFen = null;
    target.tvRemarkNum = null;
    target.listView = null;
    target.webViewIntro = null;
    target.tvAddr = null;

    // Removing the listeners stops the views from holding references to the activity.
    viewTvAddr.setOnClickListener(null);
    viewTvAddr = null;
    viewBaseLeftImg.setOnClickListener(null);
    viewBaseLeftImg = null;
    viewTvCreatOrder.setOnClickListener(null);
    viewTvCreatOrder = null;
    viewSerRemark.setOnClickListener(null);
    viewSerRemark = null;
    viewLlyKefu.setOnClickListener(null);
    viewLlyKefu = null;
  }
}
