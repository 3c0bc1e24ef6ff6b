/*
 * Connects FastLoginActivity to its layout. The constructor finds each required view by id, fills
 * the activity's fields with typed references, and gives seven views click listeners that forward
 * to target.onClick, matching the ids in the activity's @OnClick list. A missing id or a view of
 * the wrong type makes construction throw. unbind releases everything once and throws on a second
 * call.
 */
package com.galbedex.homemarking.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;

public class FastLoginActivity_ViewBinding implements Unbinder {
  private FastLoginActivity target;

  /**
   * Views with listeners are held here because unbind must clear those listeners, and base_left,
   * nomal_login and to_forgetpwd have no field on the activity.
   */
  private View baseRightView;
  private View getCodeView;
  private View btnFastLoginView;
  private View imgCodeView;
  private View baseLeftView;
  private View normalLoginView;
  private View toForgetPwdView;

  @UiThread
  public FastLoginActivity_ViewBinding(FastLoginActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    // base_right is both a field and a click source, so its single lookup in view serves both the
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.base_right, "field 'baseRight' and method 'onClick'");
    target.baseRight = Utils.castView(view, R.id.base_right, "field 'baseRight'", TextView.class);
    baseRightView = view;
    // DebouncingOnClickListener swallows a click that follows too closely on a handled one, so a
    // fast double tap on get-code or login reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edTel = Utils.findRequiredViewAsType(source, R.id.ed_tel, "field 'edTel'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mTvCode' and method 'onClick'");
    target.mTvCode = Utils.castView(view, R.id.getCode, "field 'mTvCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fastlogin, "field 'btnFastlogin' and method 'onClick'");
    target.btnFastlogin = Utils.castView(view, R.id.btn_fastlogin, "field 'btnFastlogin'", Button.class);
    btnFastLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // edCaptcha is bound to ed_code2, the captcha text box, while ed_code goes to edCode for the
    // SMS code.
    target.edCaptcha = Utils.findRequiredViewAsType(source, R.id.ed_code2, "field 'edCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_code, "field 'imgCode' and method 'onClick'");
    target.imgCode = Utils.castView(view, R.id.img_code, "field 'imgCode'", ImageView.class);
    imgCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    baseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nomal_login, "method 'onClick'");
    normalLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_forgetpwd, "method 'onClick'");
    toForgetPwdView = view;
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
    // Nulling target first means a repeated unbind throws at the check rather than clearing the
    // views twice.
    FastLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.baseRight = null;
    target.edTel = null;
    target.edCode = null;
    target.mTvCode = null;
    target.btnFastlogin = null;
    target.edCaptcha = null;
    target.imgCode = null;

    // Each anonymous listener captures target, so the listeners are removed to stop the views from
    // keeping the activity reachable.
    baseRightView.setOnClickListener(null);
    baseRightView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    btnFastLoginView.setOnClickListener(null);
    btnFastLoginView = null;
    imgCodeView.setOnClickListener(null);
    imgCodeView = null;
    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
    normalLoginView.setOnClickListener(null);
    normalLoginView = null;
    toForgetPwdView.setOnClickListener(null);
    toForgetPwdView = null;
  }
}
