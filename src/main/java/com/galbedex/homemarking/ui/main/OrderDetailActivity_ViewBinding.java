/*
 * Connects the order-detail layout to OrderDetailActivity. The constructor looks up each required
 * view by id and stores sixteen of them in the activity's fields. It also attaches a click
 * listener to six views, and every listener forwards to the activity's single onClick(View). Four
 * of the clickable views (call, map, kefu, Logistics) have no activity field, so the binding keeps
 * its own reference to all six for later detaching. unbind() may run only once after construction;
 * it nulls the activity's view fields, then removes and drops the six listeners.
 */
package com.galbedex.homemarking.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.views.circleview.CircleImageView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private OrderDetailActivity target;

  /**
   * Kept only so unbind() can remove the listener, because unbind() clears target.baseLeft before
   * it reaches the listeners.
   */
  private View viewBaseLeft;

  private View viewToRemark;

  /**
   * The call, map, kefu and Logistics views have no field on the activity, so these references are
   * the only way unbind() can reach them.
   */
  private View viewCall;

  private View viewMap;

  private View viewKefu;

  private View viewLogistics;

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error. The view is fetched untyped first because it serves both
    // as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.base_left, "field 'baseLeft' and method 'onClick'");
    // castView fails if the view found is not a LinearLayout, so the layout type and the field
    // type must agree.
    target.baseLeft = Utils.castView(view, R.id.base_left, "field 'baseLeft'", LinearLayout.class);
    viewBaseLeft = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap calls onClick once. All six listeners route to the same
    // target.onClick(v), which tells them apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    // tv_states and tv_state are different ids: tv_states fills tvState and tv_state fills
    // tvStateTwo.
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_states, "field 'tvState'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    target.orderImg = Utils.findRequiredViewAsType(source, R.id.order_img, "field 'orderImg'", CircleImageView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_orderId, "field 'tvOrderId'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.tvActualPrice = Utils.findRequiredViewAsType(source, R.id.tv_actual_price, "field 'tvActualPrice'", TextView.class);
    target.tvPayCode = Utils.findRequiredViewAsType(source, R.id.tvPayCode, "field 'tvPayCode'", TextView.class);
    target.tvStateTwo = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvStateTwo'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_toRemark, "field 'tvToRemark' and method 'onClick'");
    target.tvToRemark = Utils.castView(view, R.id.tv_toRemark, "field 'tvToRemark'", TextView.class);
    viewToRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a listener is bound here; the view itself is not written to any activity field.
    view = Utils.findRequiredView(source, R.id.lly_call, "method 'onClick'");
    viewCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_map, "method 'onClick'");
    viewMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_kefu, "method 'onClick'");
    viewKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_Logistics, "method 'onClick'");
    viewLogistics = view;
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
    OrderDetailActivity target = this.target;
    // Reading and clearing target first makes a repeat unbind() fail fast instead of working on
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseLeft = null;
    target.baseTitle = null;
    target.tvState = null;
    target.tvName = null;
    target.tvAddr = null;
    target.orderImg = null;
    target.tvService = null;
    target.tvPrice = null;
    target.tvOrderId = null;
    target.tvDate = null;
    target.tvCouponPrice = null;
    target.tvActualPrice = null;
    target.tvPayCode = null;
    target.tvStateTwo = null;
    target.tvTime = null;
    target.tvToRemark = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the activity through the captured target.
    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
    viewToRemark.setOnClickListener(null);
    viewToRemark = null;
    viewCall.setOnClickListener(null);
    viewCall = null;
    viewMap.setOnClickListener(null);
    viewMap = null;
    viewKefu.setOnClickListener(null);
    viewKefu = null;
    viewLogistics.setOnClickListener(null);
    viewLogistics = null;
  }
}
