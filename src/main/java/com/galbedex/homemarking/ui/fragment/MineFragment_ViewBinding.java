/*
 * Connects a MineFragment to the views of its inflated layout. The constructor finds each required
 * view by id and stores fourteen of them in the fragment's fields. It also attaches a debouncing
 * click listener to twenty views, and every one of those listeners forwards to the fragment's
 * single onClick(View). The binding keeps its own reference to each clickable view so that
 * unbind() can detach those listeners later. unbind() may run only once: it nulls the fragment's
 * view fields and the stored views, and a second call throws IllegalStateException.
 */
package com.galbedex.homemarking.ui.fragment;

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

/**
 * Implements Unbinder so the fragment can undo every binding made in the constructor with one
 * unbind() call.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats a null here as proof that it has
   * already run.
   */
  private MineFragment target;

  /**
   * Each view field below keeps one view that received a click listener, only so unbind() can
   * remove that listener; this class never reads them for anything else.
   */
  private View viewBaseLeft;

  private View viewMineImg;

  private View viewMineSet;

  private View viewMineTopjed;

  private View viewMineWallet;

  private View viewMineYe;

  private View viewMineJf;

  private View viewMineCoupon;

  private View viewMineCard;

  private View viewAllOrderText;

  private View viewToPay;

  private View viewToReceive;

  private View viewToServe;

  private View viewToRemark;

  private View viewToDel;

  private View viewToCz;

  private View viewToAddr;

  private View viewToCallKf;

  private View viewToSet;

  private View viewAllOrder;

  /**
   * Must run on the UI thread. source is the root of the fragment's inflated layout, and every id
   * used below must exist in it. Otherwise findRequiredView throws IllegalStateException, with a
   * message that names the field or method given in the string argument.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The view is found once and cast separately because the same view both fills baseBack and
    // receives the click listener; findRequiredViewAsType would hand back only the cast field.
    view = Utils.findRequiredView(source, R.id.base_left, "field 'baseBack' and method 'onClick'");
    target.baseBack = Utils.castView(view, R.id.base_left, "field 'baseBack'", LinearLayout.class);
    viewBaseLeft = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been dispatched, then calls doClick. Each listener captures target and passes the clicked
    // view on to its onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Fields bound without a listener use findRequiredViewAsType, which finds and casts in one
    // step and throws IllegalStateException if the view is missing or has another type.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_img, "field 'mineImg' and method 'onClick'");
    target.mineImg = Utils.castView(view, R.id.mine_img, "field 'mineImg'", CircleImageView.class);
    viewMineImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mineTel = Utils.findRequiredViewAsType(source, R.id.mine_tel, "field 'mineTel'", TextView.class);
    target.tvFreeze = Utils.findRequiredViewAsType(source, R.id.tv_freeze, "field 'tvFreeze'", TextView.class);
    target.mineTvYe = Utils.findRequiredViewAsType(source, R.id.mine_tv_ye, "field 'mineTvYe'", TextView.class);
    target.mineTvJf = Utils.findRequiredViewAsType(source, R.id.mine_tv_jf, "field 'mineTvJf'", TextView.class);
    target.mineTvCoupon = Utils.findRequiredViewAsType(source, R.id.mine_tv_coupon, "field 'mineTvCoupon'", TextView.class);
    target.mineTvCard = Utils.findRequiredViewAsType(source, R.id.mine_tv_card, "field 'mineTvCard'", TextView.class);
    target.tvToPay = Utils.findRequiredViewAsType(source, R.id.tv_topay, "field 'tvToPay'", TextView.class);
    target.tvTojie = Utils.findRequiredViewAsType(source, R.id.tv_tojie, "field 'tvTojie'", TextView.class);
    target.tvFuWu = Utils.findRequiredViewAsType(source, R.id.tv_tofuwu, "field 'tvFuWu'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_toremark, "field 'tvRemark'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_tocancel, "field 'tvCancel'", TextView.class);
    // From here on, views are bound only for clicks and the fragment gets no field for them, so
    // onClick must tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.mine_set, "method 'onClick'");
    viewMineSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_topjed, "method 'onClick'");
    viewMineTopjed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rll_wallet, "method 'onClick'");
    viewMineWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rll_ye, "method 'onClick'");
    viewMineYe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rll_jf, "method 'onClick'");
    viewMineJf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rll_coupon, "method 'onClick'");
    viewMineCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rll_card, "method 'onClick'");
    viewMineCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_allOrder and rll_allorder further down are two separate views that both reach the same
    // onClick, each arriving with its own id.
    view = Utils.findRequiredView(source, R.id.tv_allOrder, "method 'onClick'");
    viewAllOrderText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdb_topay, "method 'onClick'");
    viewToPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdb_toreceive, "method 'onClick'");
    viewToReceive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdb_toserve, "method 'onClick'");
    viewToServe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdb_toremark, "method 'onClick'");
    viewToRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdb_todel, "method 'onClick'");
    viewToDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdb_tocz, "method 'onClick'");
    viewToCz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdb_toaddr, "method 'onClick'");
    viewToAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdb_tocallkf, "method 'onClick'");
    viewToCallKf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rdb_toset, "method 'onClick'");
    viewToSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rll_allorder, "method 'onClick'");
    viewAllOrder = view;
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
    MineFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it keeps no references to a layout it no longer shows;
    // fragment code must not use these fields after unbind().
    target.baseBack = null;
    target.baseTitle = null;
    target.mineImg = null;
    target.mineTel = null;
    target.tvFreeze = null;
    target.mineTvYe = null;
    target.mineTvJf = null;
    target.mineTvCoupon = null;
    target.mineTvCard = null;
    target.tvToPay = null;
    target.tvTojie = null;
    target.tvFuWu = null;
    target.tvRemark = null;
    target.tvCancel = null;

    // Each listener must be removed because every anonymous listener captures target; left
    // attached, the views would keep the fragment reachable and could still call its onClick.
    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
    viewMineImg.setOnClickListener(null);
    viewMineImg = null;
    viewMineSet.setOnClickListener(null);
    viewMineSet = null;
    viewMineTopjed.setOnClickListener(null);
    viewMineTopjed = null;
    viewMineWallet.setOnClickListener(null);
    viewMineWallet = null;
    viewMineYe.setOnClickListener(null);
    viewMineYe = null;
    viewMineJf.setOnClickListener(null);
    viewMineJf = null;
    viewMineCoupon.setOnClickListener(null);
    viewMineCoupon = null;
    viewMineCard.setOnClickListener(null);
    viewMineCard = null;
    viewAllOrderText.setOnClickListener(null);
    viewAllOrderText = null;
    viewToPay.setOnClickListener(null);
    viewToPay = null;
    viewToReceive.setOnClickListener(null);
    viewToReceive = null;
    viewToServe.setOnClickListener(null);
    viewToServe = null;
    viewToRemark.setOnClickListener(null);
    viewToRemark = null;
    viewToDel.setOnClickListener(null);
    viewToDel = null;
    viewToCz.setOnClickListener(null);
    viewToCz = null;
    viewToAddr.setOnClickListener(null);
    viewToAddr = null;
    viewToCallKf.setOnClickListener(null);
    viewToCallKf = null;
    viewToSet.setOnClickListener(null);
    viewToSet = null;
    viewAllOrder.setOnClickListener(null);
    viewAllOrder = null;
  }
}
