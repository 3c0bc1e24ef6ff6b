/*
 * Binds AddBankOneActivity's title, its two edit texts and its next button from the given root
 * view. Taps on the next button and the back arrow go to the activity's onClick through debouncing
 * listeners. unbind clears every field set here and removes both listeners.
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

public class AddBankOneActivity_ViewBinding implements Unbinder {
  private AddBankOneActivity target;

  private View btnNextView;

  private View baseLeftView;

  @UiThread
  public AddBankOneActivity_ViewBinding(final AddBankOneActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edNum = Utils.findRequiredViewAsType(source, R.id.ed_num, "field 'edNum'", EditText.class);
    // btn_next is both a field and a click target. It is found once without a type, cast for the
    // field, and kept as a plain View so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    baseLeftView = view;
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
    AddBankOneActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.edName = null;
    target.edNum = null;
    target.btnNext = null;

    // Listeners are removed before the view references are dropped, because each anonymous
    // listener holds the activity through the captured target.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
  }
}
