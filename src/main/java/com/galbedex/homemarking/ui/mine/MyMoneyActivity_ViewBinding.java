/*
 * Fills MyMoneyActivity's title and balance fields from the given view and routes back taps to
 * onClick. unbind nulls both fields and detaches the listener; it throws if the bindings were
 * already cleared.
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

public class MyMoneyActivity_ViewBinding implements Unbinder {
  private MyMoneyActivity target;

  private View viewBaseLeft;

  @UiThread
  public MyMoneyActivity_ViewBinding(final MyMoneyActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped view makes these calls throw with the field name, so the layout must
    // define both ids.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.tvMymoney = Utils.findRequiredViewAsType(source, R.id.tv_mymoney, "field 'tvMymoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    viewBaseLeft = view;
    // The debouncing listener ignores taps that arrive while an earlier one is still being
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMoneyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.tvMymoney = null;

    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
  }
}
