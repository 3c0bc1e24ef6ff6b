/*
 * Connects ModifyPwdActivity to its layout. The constructor looks up each required view in source,
 * stores it in the activity's fields, and routes taps on the save and back views to the activity's
 * onClick. unbind reverses this by nulling the fields and removing both listeners, and it may be
 * called only once.
 */
package com.galbedex.homemarking.ui.mine;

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

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  private View viewBaseLeft;

  private View viewBtnSave;

  @UiThread
  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws an exception naming the field if the id is missing or has the
    // wrong view type, so the layout must contain all five views.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.edOldPwd = Utils.findRequiredViewAsType(source, R.id.ed_oldPwd, "field 'edOldPwd'", EditText.class);
    target.edNewPwd = Utils.findRequiredViewAsType(source, R.id.ed_newPwd, "field 'edNewPwd'", EditText.class);
    target.edNewPwdAgain = Utils.findRequiredViewAsType(source, R.id.ed_newPwd_again, "field 'edNewPwdAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    // The click views are kept so unbind can detach their listeners later.
    viewBtnSave = view;
    // DebouncingOnClickListener ignores taps that arrive while an earlier tap is still being
    // handled on the main thread.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.edOldPwd = null;
    target.edNewPwd = null;
    target.edNewPwdAgain = null;
    target.btnSave = null;

    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
  }
}
