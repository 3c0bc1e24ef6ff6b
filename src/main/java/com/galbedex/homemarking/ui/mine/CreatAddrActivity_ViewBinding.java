/*
 * Wires CreatAddrActivity's annotated fields to views in the given source tree and routes clicks
 * on base_left, tv_addr and btn_save to its onClick. The constructor looks up each required view
 * and casts it to the field's type. Clickable views are also kept here so that unbind can detach
 * their listeners. unbind clears the activity's view fields and those listeners, and may run only
 * once.
 */
package com.galbedex.homemarking.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;

public class CreatAddrActivity_ViewBinding implements Unbinder {
  private CreatAddrActivity target;

  private View viewBaseLeft;

  private View viewTvAddr;

  private View viewBtnSave;

  @UiThread
  public CreatAddrActivity_ViewBinding(final CreatAddrActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method for the library's error when the view is
    // missing; the found view is then cast and kept for unbind.
    view = Utils.findRequiredView(source, R.id.base_left, "field 'baseLeft' and method 'onClick'");
    target.baseLeft = Utils.castView(view, R.id.base_left, "field 'baseLeft'", LinearLayout.class);
    viewBaseLeft = view;
    // Clicks pass through ButterKnife's debouncing listener, so rapid repeats are dropped before
    // target.onClick sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
    target.edTel = Utils.findRequiredViewAsType(source, R.id.ed_tel, "field 'edTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_addr, "field 'tvAddr' and method 'onClick'");
    target.tvAddr = Utils.castView(view, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    viewTvAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edAddrDetail = Utils.findRequiredViewAsType(source, R.id.ed_addr_detail, "field 'edAddrDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'btnSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatAddrActivity target = this.target;
    // Nulling this.target first makes any second call reach this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseLeft = null;
    target.baseTitle = null;
    target.edName = null;
    target.rgSex = null;
    target.edTel = null;
    target.tvAddr = null;
    target.edAddrDetail = null;
    target.btnSave = null;
    target.btnSwitch = null;

    // Listeners are removed through the kept views rather than the activity fields, because those
    // fields were already nulled above.
    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
    viewTvAddr.setOnClickListener(null);
    viewTvAddr = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
