/*
 * Connects TopUpActivity's seven view fields to views found under the given root, and sends clicks
 * on five ids to the activity's onClick. The constructor looks up each view and attaches the
 * listeners, and unbind undoes both. A required view that is missing makes the lookup throw while
 * binding.
 */
package com.galbedex.homemarking.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;

public class TopUpActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so null here means the bindings are already
   * gone.
   */
  private TopUpActivity target;

  /**
   * Each clickable view is kept so unbind can detach its listener. base_left and the pay_* rows
   * are stored only here, because they have no field in the activity.
   */
  private View viewBaseLeft;

  private View viewPayZfb;

  private View viewPayWx;

  private View viewPayBaidu;

  private View viewBtnTopup;

  @UiThread
  public TopUpActivity_ViewBinding(final TopUpActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.edMoney = Utils.findRequiredViewAsType(source, R.id.ed_money, "field 'edMoney'", EditText.class);
    // btn_topup is both a field and a click target, so it is found once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_topup, "field 'btnTopup' and method 'onClick'");
    target.btnTopup = Utils.castView(view, R.id.btn_topup, "field 'btnTopup'", Button.class);
    viewBtnTopup = view;
    // DebouncingOnClickListener ignores clicks that come too quickly after another bound click, so
    // a double tap does not start two recharges.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rdbBD = Utils.findRequiredViewAsType(source, R.id.rdb_baidu, "field 'rdbBD'", RadioButton.class);
    target.rdbWx = Utils.findRequiredViewAsType(source, R.id.rdb_wx, "field 'rdbWx'", RadioButton.class);
    target.rdbZfb = Utils.findRequiredViewAsType(source, R.id.rdb_zfb, "field 'rdbZfb'", RadioButton.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    viewBaseLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_zfb, "method 'onClick'");
    viewPayZfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_wx, "method 'onClick'");
    viewPayWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_baidu, "method 'onClick'");
    viewPayBaidu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Nulling the fields and listeners stops the views
   * and the activity from keeping references to each other.
   */
  @Override
  @CallSuper
  public void unbind() {
    TopUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.edMoney = null;
    target.btnTopup = null;
    target.rdbBD = null;
    target.rdbWx = null;
    target.rdbZfb = null;
    target.tvTel = null;

    viewBtnTopup.setOnClickListener(null);
    viewBtnTopup = null;
    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
    viewPayZfb.setOnClickListener(null);
    viewPayZfb = null;
    viewPayWx.setOnClickListener(null);
    viewPayWx = null;
    viewPayBaidu.setOnClickListener(null);
    viewPayBaidu = null;
  }
}
