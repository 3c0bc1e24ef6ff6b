/*
 * Binds AddBankThreeActivity's title, code input, resend text, next button and masked-phone prompt
 * from the given root view. Taps on the resend text, the next button and the back arrow go to the
 * activity's onClick through debouncing listeners. unbind sets every bound field to null and
 * detaches the three listeners, and the binder cannot be used again afterwards.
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

public class AddBankThreeActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value marks the binding as cleared and makes a second unbind
   * throw.
   */
  private AddBankThreeActivity target;

  private View getCodeView;

  private View btnNextView;

  private View baseLeftView;

  @UiThread
  public AddBankThreeActivity_ViewBinding(final AddBankThreeActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    // getCode is both the mTvCode field and a click target. It is found once without a type, cast
    // for the field, and kept as a plain View for unbinding.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mTvCode' and method 'onClick'");
    target.mTvCode = Utils.castView(view, R.id.getCode, "field 'mTvCode'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener drops further taps until the main thread has handled the first
    // one, so a quick double tap does not request two codes at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Required like the others: binding throws if tv_show_motile is absent from the layout.
    target.tvShowTel = Utils.findRequiredViewAsType(source, R.id.tv_show_motile, "field 'tvShowTel'", TextView.class);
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
    AddBankThreeActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.edCode = null;
    target.mTvCode = null;
    target.btnNext = null;
    target.tvShowTel = null;

    // Each listener is removed because the anonymous listeners hold the activity through the
    // captured target.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
  }
}
