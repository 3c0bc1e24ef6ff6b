/*
 * Attaches LogisticsActivity's seven bound views and its two click targets, base_left and img_tel,
 * to views under a root for ButterKnife. Every lookup is required, so a missing or mistyped view
 * throws. Both clicks go through a DebouncingOnClickListener to target.onClick, and unbind
 * releases all of this once.
 */
package com.galbedex.homemarking.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.views.circleview.CircleImageView;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

public class LogisticsActivity_ViewBinding implements Unbinder {
  private LogisticsActivity target;

  /**
   * Kept only so unbind can detach the listeners; the activity has no fields for these two views.
   */
  private View viewBaseLeft;

  private View viewImgTel;

  @UiThread
  public LogisticsActivity_ViewBinding(final LogisticsActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_orderId, "field 'tvOrderId'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.pullView, "field 'pullView'", PullRecyclerView.class);
    // The layout id logistics_img feeds the field cirImg, so the two names differ.
    target.cirImg = Utils.findRequiredViewAsType(source, R.id.logistics_img, "field 'cirImg'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    viewBaseLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_tel, "method 'onClick'");
    viewImgTel = view;
    // The debouncing listener ignores a repeat tap on the phone icon before the first is handled,
    // so only one call dialog request is made.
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
    LogisticsActivity target = this.target;
    // A second unbind throws here, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.tvState = null;
    target.tvOrderId = null;
    target.tvTime = null;
    target.pullView = null;
    target.cirImg = null;
    target.tvName = null;

    // Detaching the listeners drops the anonymous listeners' references to the activity.
    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
    viewImgTel.setOnClickListener(null);
    viewImgTel = null;
  }
}
