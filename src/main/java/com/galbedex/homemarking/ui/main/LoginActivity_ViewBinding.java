/*
 * Connects LoginActivity's bound fields and its single onClick handler to views under a given root
 * for ButterKnife, and undoes this in unbind. The constructor looks up each id as required, so a
 * missing view or a view of the wrong type throws. Each of the six clickable views gets a
 * DebouncingOnClickListener that forwards to target.onClick. Those views are kept in fields so
 * unbind can detach them. unbind clears the target's fields and listeners and may run only once.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These holders exist only so unbind can remove listeners; btn_login and fast_login are also
   * assigned to fields on the target.
   */
  private View viewBtnLogin;

  private View viewFastLogin;

  private View viewBaseLeft;

  private View viewLoginWx;

  private View viewToReg;

  private View viewLoginQq;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType checks both presence and class, and the description string names the
    // field in the thrown message.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.edTel = Utils.findRequiredViewAsType(source, R.id.ed_tel, "field 'edTel'", EditText.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.ed_pwd, "field 'edPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    // DebouncingOnClickListener ignores a repeat click fired before the first one is handled, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fast_login, "field 'fastLogin' and method 'onClick'");
    target.fastLogin = Utils.castView(view, R.id.fast_login, "field 'fastLogin'", TextView.class);
    viewFastLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back arrow, register link and the two social buttons only get a click listener; the
    // target has no fields for them.
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    viewBaseLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_reg, "method 'onClick'");
    viewToReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wx, "method 'onClick'");
    viewLoginWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "method 'onClick'");
    viewLoginQq = view;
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
    LoginActivity target = this.target;
    // target is nulled before clearing, so a second unbind hits this check and throws instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.edTel = null;
    target.edPwd = null;
    target.btnLogin = null;
    target.fastLogin = null;

    // Removing the listeners drops the anonymous listeners' references to the target activity.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewFastLogin.setOnClickListener(null);
    viewFastLogin = null;
    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
    viewToReg.setOnClickListener(null);
    viewToReg = null;
    viewLoginWx.setOnClickListener(null);
    viewLoginWx = null;
    viewLoginQq.setOnClickListener(null);
    viewLoginQq = null;
  }
}
