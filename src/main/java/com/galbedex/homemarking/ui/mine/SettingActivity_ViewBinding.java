/*
 * Connects SettingActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's matching field. For the seven clickable views, it also installs a
 * DebouncingOnClickListener that forwards the tap to SettingActivity.onClick. A missing view, or
 * one of the wrong type, makes the lookup throw with a message naming the field or method it was
 * for. The clickable views are also kept here so that unbind can detach their listeners; unbind
 * then clears every field the constructor set and works only once.
 */
package com.galbedex.homemarking.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.views.circleview.CircleImageView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private SettingActivity target;

  /**
   * Views that received a click listener, kept only so that unbind can remove it.
   */
  private View setPwdView;
  private View setImgView;
  private View btnLogoutView;
  private View baseLeftView;
  private View setNameView;
  private View setTelView;
  private View setSexView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_Name, "field 'tvName'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View, then cast to
    // the field's type.
    view = Utils.findRequiredView(source, R.id.set_pwd, "field 'setPwd' and method 'onClick'");
    target.setPwd = Utils.castView(view, R.id.set_pwd, "field 'setPwd'", RelativeLayout.class);
    setPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_img, "field 'setImg' and method 'onClick'");
    target.setImg = Utils.castView(view, R.id.set_img, "field 'setImg'", CircleImageView.class);
    setImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no field in the activity, so they are only looked up and given a listener.
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    baseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_name, "method 'onClick'");
    setNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_tel, "method 'onClick'");
    setTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_sex, "method 'onClick'");
    setSexView = view;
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
    SettingActivity target = this.target;
    // A second call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvTel = null;
    target.tvSex = null;
    target.setPwd = null;
    target.baseTitle = null;
    target.setImg = null;
    target.btnLogout = null;

    // Removing the listeners stops later taps from reaching the activity after the bindings are
    // released.
    setPwdView.setOnClickListener(null);
    setPwdView = null;
    setImgView.setOnClickListener(null);
    setImgView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
    setNameView.setOnClickListener(null);
    setNameView = null;
    setTelView.setOnClickListener(null);
    setTelView = null;
    setSexView.setOnClickListener(null);
    setSexView = null;
  }
}
