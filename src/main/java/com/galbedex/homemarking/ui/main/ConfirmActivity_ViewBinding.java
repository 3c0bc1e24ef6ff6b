/*
 * Connects ConfirmActivity to its layout. The constructor looks up each view by id in the given
 * root and stores typed references in the activity's fields. It also attaches click listeners that
 * all forward to target.onClick with the clicked view. Every lookup is required, so a layout that
 * lacks any of these ids makes construction throw with a message naming the field or method.
 * unbind reverses this work once, clearing the activity fields and the listeners so the activity
 * no longer holds the views.
 */
package com.galbedex.homemarking.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.views.circleview.CircleImageView;

public class ConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private ConfirmActivity target;

  /**
   * Each clickable view is kept here, apart from the activity fields, because unbind must detach
   * its listener. Views such as base_left or pay_wx have no activity field to reach them through.
   */
  private View tvSubmitView;
  private View llyCouponView;
  private View baseLeftView;
  private View llyAddrView;
  private View payWxView;
  private View payZfbView;
  private View payBaiduView;

  @UiThread
  public ConfirmActivity_ViewBinding(ConfirmActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so one lookup serves both the
    // cast and the listener.
    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.addrName = Utils.findRequiredViewAsType(source, R.id.addr_name, "field 'addrName'", TextView.class);
    target.addrTel = Utils.findRequiredViewAsType(source, R.id.addr_tel, "field 'addrTel'", TextView.class);
    target.addrTv = Utils.findRequiredViewAsType(source, R.id.addr_tv, "field 'addrTv'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.item_orderId, "field 'tvOrderId'", TextView.class);
    target.confirmImg = Utils.findRequiredViewAsType(source, R.id.confirm_img, "field 'confirmImg'", CircleImageView.class);
    target.comfirmName = Utils.findRequiredViewAsType(source, R.id.comfirm_name, "field 'comfirmName'", TextView.class);
    target.comfirmPrice = Utils.findRequiredViewAsType(source, R.id.comfirm_price, "field 'comfirmPrice'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_totalMoney, "field 'tvTotalMoney'", TextView.class);
    // Using findRequiredView and then castView, rather than findRequiredViewAsType, keeps the
    // uncast view for the listener; the cast throws if tv_submit is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    // DebouncingOnClickListener drops a click that follows too closely on a handled one, so a
    // quick double tap on submit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rdbBD = Utils.findRequiredViewAsType(source, R.id.rdb_baidu, "field 'rdbBD'", RadioButton.class);
    target.rdbWx = Utils.findRequiredViewAsType(source, R.id.rdb_wx, "field 'rdbWx'", RadioButton.class);
    target.rdbZfb = Utils.findRequiredViewAsType(source, R.id.rdb_zfb, "field 'rdbZfb'", RadioButton.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.comfirm_coupon, "field 'tvCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lly_coupon, "field 'llyCoupon' and method 'onClick'");
    target.llyCoupon = Utils.castView(view, R.id.lly_coupon, "field 'llyCoupon'", LinearLayout.class);
    llyCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button and the address and payment rows are looked up only to receive clicks;
    // nothing is written to the activity for them.
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    baseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_addr, "method 'onClick'");
    llyAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_wx, "method 'onClick'");
    payWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_zfb, "method 'onClick'");
    payZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_baidu, "method 'onClick'");
    payBaiduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target before clearing means a second unbind call hits
    // the check and throws instead of running the clean-up twice.
    ConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.addrName = null;
    target.addrTel = null;
    target.addrTv = null;
    target.tvOrderId = null;
    target.confirmImg = null;
    target.comfirmName = null;
    target.comfirmPrice = null;
    target.tvTotalMoney = null;
    target.tvSubmit = null;
    target.rdbBD = null;
    target.rdbWx = null;
    target.rdbZfb = null;
    target.tvCoupon = null;
    target.llyCoupon = null;

    // Listeners are removed as well as references dropped, because each anonymous listener
    // captures target and would keep the activity reachable from a view that outlives it.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    llyCouponView.setOnClickListener(null);
    llyCouponView = null;
    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
    llyAddrView.setOnClickListener(null);
    llyAddrView = null;
    payWxView.setOnClickListener(null);
    payWxView = null;
    payZfbView.setOnClickListener(null);
    payZfbView = null;
    payBaiduView.setOnClickListener(null);
    payBaiduView = null;
  }
}
