/*
 * Connects WalletActivity's three fields to views under the given root, and sends clicks on four
 * ids to onClick through debouncing listeners. Missing required views make the lookup throw during
 * construction. unbind clears the fields and listeners and may run only once.
 */
package com.galbedex.homemarking.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, and used to detect a repeated unbind.
   */
  private WalletActivity target;

  /**
   * Each clickable view is kept only so unbind can remove its listener. base_left, wallet_topup
   * and wallet_tixian have no field in the activity.
   */
  private View viewBaseRight;

  private View viewBaseLeft;

  private View viewWalletTopup;

  private View viewWalletTixian;

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    // base_right is both a field and a click target, so one lookup serves the cast field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.base_right, "field 'baseRight' and method 'onClick'");
    target.baseRight = Utils.castView(view, R.id.base_right, "field 'baseRight'", TextView.class);
    viewBaseRight = view;
    // The debouncing listener drops rapid repeat taps, so one tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMymoney = Utils.findRequiredViewAsType(source, R.id.wallet_money, "field 'tvMymoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    viewBaseLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_topup, "method 'onClick'");
    viewWalletTopup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_tixian, "method 'onClick'");
    viewWalletTixian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Throws IllegalStateException if called twice, then releases the fields and detaches each
   * listener so the views no longer refer to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.baseRight = null;
    target.tvMymoney = null;

    viewBaseRight.setOnClickListener(null);
    viewBaseRight = null;
    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
    viewWalletTopup.setOnClickListener(null);
    viewWalletTopup = null;
    viewWalletTixian.setOnClickListener(null);
    viewWalletTixian = null;
  }
}
