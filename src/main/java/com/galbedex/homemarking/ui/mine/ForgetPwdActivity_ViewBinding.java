/*
 * Binds ForgetPwdActivity's annotated view fields from the source tree and sends clicks on
 * getCode, btn_save, img_code and base_left to its single onClick, which switches on the view id.
 * Clickable views are kept in their own fields so unbind can remove their listeners after clearing
 * the activity's references. unbind works once and throws on a repeat call.
 */
package com.galbedex.homemarking.ui.mine;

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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View viewGetCode;

  private View viewBtnSave;

  private View viewImgCode;

  private View viewBaseLeft;

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.edTel = Utils.findRequiredViewAsType(source, R.id.ed_tel, "field 'edTel'", EditText.class);
    // ed_code2 holds the captcha text and ed_code holds the SMS code; the field names follow the
    // activity, not the ids.
    target.edCaptcha = Utils.findRequiredViewAsType(source, R.id.ed_code2, "field 'edCaptcha'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    // getCode is bound to mTvCode, the text view that the countdown timer relabels and disables.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mTvCode' and method 'onClick'");
    target.mTvCode = Utils.castView(view, R.id.getCode, "field 'mTvCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edNewpwd = Utils.findRequiredViewAsType(source, R.id.ed_newpwd, "field 'edNewpwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_code, "field 'imgCode' and method 'onClick'");
    target.imgCode = Utils.castView(view, R.id.img_code, "field 'imgCode'", ImageView.class);
    viewImgCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // base_left has no field in the activity, so it is looked up only to attach the click listener
    // and is never cast.
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    viewBaseLeft = view;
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
    ForgetPwdActivity target = this.target;
    // Nulling this.target before clearing the fields makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.edTel = null;
    target.edCaptcha = null;
    target.edCode = null;
    target.mTvCode = null;
    target.edNewpwd = null;
    target.btnSave = null;
    target.imgCode = null;

    // All four kept click views lose their listeners, including base_left, which had no activity
    // field to clear.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewImgCode.setOnClickListener(null);
    viewImgCode = null;
    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
  }
}
