/*
 * Connects AddBankTwoActivity's title, type label, phone field and next button to views in its
 * layout, and sends clicks on the type label, the next button and the left header view to the
 * activity's onClick. The constructor looks up each required view and casts it where it fills a
 * typed field. It keeps its own reference to every clickable view so that unbind can detach those
 * listeners later. unbind works once: it clears the target first, throws on a second call, then
 * nulls the activity fields and removes the listeners.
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

public class AddBankTwoActivity_ViewBinding implements Unbinder {
  private AddBankTwoActivity target;

  private View viewTvType;

  private View viewBtnNext;

  /**
   * The base_left view has no activity field, so this reference is the only way unbind can reach
   * it to remove its listener.
   */
  private View viewBaseLeft;

  @UiThread
  public AddBankTwoActivity_ViewBinding(final AddBankTwoActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    // One lookup serves both the tvType field and its click handler; the description string is
    // used in the error raised if the view is absent.
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onClick'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    viewTvType = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edTel = Utils.findRequiredViewAsType(source, R.id.ed_tel, "field 'edTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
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
    AddBankTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.tvType = null;
    target.edTel = null;
    target.btnNext = null;

    viewTvType.setOnClickListener(null);
    viewTvType = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
  }
}
