/*
 * Connects WithDrawActivity to its layout and removes those links again in unbind. base_left and
 * btn_withdraw are each stored in an activity field and also wired to onClick, so each is found
 * once and then cast. tv_choose_bank gets only a click listener. The three clickable views are
 * kept here so that unbind can remove their listeners, and target is nulled so unbind can succeed
 * only once.
 */
package com.galbedex.homemarking.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;

public class WithDrawActivity_ViewBinding implements Unbinder {
  private WithDrawActivity target;

  private View baseLeftView;

  private View btnWithdrawView;

  private View chooseBankView;

  @UiThread
  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the listener; the quoted text names both in the
    // error thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.base_left, "field 'baseLeft' and method 'onClick'");
    // castView throws if the view found is not a LinearLayout.
    target.baseLeft = Utils.castView(view, R.id.base_left, "field 'baseLeft'", LinearLayout.class);
    baseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
    target.tvEnableMoney = Utils.findRequiredViewAsType(source, R.id.tv_enableMoney, "field 'tvEnableMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onClick'");
    target.btnWithdraw = Utils.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'", Button.class);
    btnWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_choose_bank has no field in the activity, so it is only found and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_choose_bank, "method 'onClick'");
    chooseBankView = view;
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
    WithDrawActivity target = this.target;
    // A second unbind finds target already null and throws here, before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseLeft = null;
    target.baseTitle = null;
    target.tvBank = null;
    target.edMoney = null;
    target.tvEnableMoney = null;
    target.btnWithdraw = null;

    // Each stored view drops its listener, so it no longer keeps the activity reachable.
    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
    btnWithdrawView.setOnClickListener(null);
    btnWithdrawView = null;
    chooseBankView.setOnClickListener(null);
    chooseBankView = null;
  }
}
