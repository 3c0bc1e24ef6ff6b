/*
 * Binds MyCouponFragment's pullView to the R.id.pullview view, throwing IllegalStateException if
 * that view is missing or is not a PullRecyclerView. unbind() clears the field and throws if it is
 * called a second time.
 */
package com.galbedex.homemarking.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

public class MyCouponFragment_ViewBinding implements Unbinder {
  private MyCouponFragment target;

  @UiThread
  public MyCouponFragment_ViewBinding(MyCouponFragment target, View source) {
    this.target = target;

    // This is the only view the fragment binds; it gets no click listener.
    target.pullView = Utils.findRequiredViewAsType(source, R.id.pullview, "field 'pullView'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullView = null;
  }
}
