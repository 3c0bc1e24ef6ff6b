/*
 * Binds two views from a given root view into fields of a CityDetailInfoFragment, and clears them
 * again. The constructor looks up the flow layout and the intro text by id, and fails if either is
 * missing or has the wrong type.
 */
package com.galbedex.homemarking.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.views.flowlayout.TagFlowLayout;

public class CityDetailInfoFragment_ViewBinding implements Unbinder {
  private CityDetailInfoFragment target;

  @UiThread
  public CityDetailInfoFragment_ViewBinding(CityDetailInfoFragment target, View source) {
    this.target = target;

    target.cityFlowLayout = Utils.findRequiredViewAsType(source, R.id.city_flowLayout, "field 'cityFlowLayout'", TagFlowLayout.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityDetailInfoFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityFlowLayout = null;
    target.tvIntro = null;
  }
}
