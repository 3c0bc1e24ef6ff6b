/*
 * Connects the registration layout to RegisterActivity. The constructor looks up each required
 * view by id, stores seven of them in the activity's fields, and gives four views a click listener
 * that forwards to the activity's onClick(View). The base_left and toLogin views get listeners but
 * no activity field, so the binding keeps its own reference to every clickable view. unbind() may
 * run only once; it clears both the fields and the listeners.
 */
package com.galbedex.homemarking.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null here means the bindings were already cleared.
   */
  private RegisterActivity target;

  private View viewBtnReg;

  private View viewBaseLeft;

  private View viewToLogin;

  private View viewGetCode;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.edTel = Utils.findRequiredViewAsType(source, R.id.ed_tel, "field 'edTel'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.ed_pwd, "field 'edPwd'", EditText.class);
    target.edPwdAgain = Utils.findRequiredViewAsType(source, R.id.ed_pwd_again, "field 'edPwdAgain'", EditText.class);
    // findRequiredView throws if btn_reg is absent. The fetched view is both cast into btnReg and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.btn_reg, "field 'btnReg' and method 'onClick'");
    target.btnReg = Utils.castView(view, R.id.btn_reg, "field 'btnReg'", Button.class);
    viewBtnReg = view;
    // The debouncing listener drops a click that arrives while an earlier one is pending, so a
    // rapid double tap on register reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mTvCode' and method 'onClick'");
    // getCode is bound as a TextView, not a Button; the activity's countdown timer changes its
    // text and enabled state through mTvCode.
    target.mTvCode = Utils.castView(view, R.id.getCode, "field 'mTvCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    viewBaseLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Listener only: the to-login view is never written to an activity field.
    view = Utils.findRequiredView(source, R.id.toLogin, "method 'onClick'");
    viewToLogin = view;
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
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.edTel = null;
    target.edCode = null;
    target.edPwd = null;
    target.edPwdAgain = null;
    target.btnReg = null;
    target.mTvCode = null;

    // Removing the listeners releases the anonymous listeners, each of which captured the
    // activity.
    viewBtnReg.setOnClickListener(null);
    viewBtnReg = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
    viewToLogin.setOnClickListener(null);
    viewToLogin = null;
  }
}
