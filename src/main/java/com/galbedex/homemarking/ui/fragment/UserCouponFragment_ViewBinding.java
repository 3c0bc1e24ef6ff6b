/*
 * Binds the fragment's pullView field to the view with id pullview in the inflated root and clears
 * it again on unbind. findRequiredViewAsType fails when that view is missing or of another type.
 */
package com.galbedex.homemarking.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

public class UserCouponFragment_ViewBinding implements Unbinder {
  private UserCouponFragment target;

  @UiThread
  public UserCouponFragment_ViewBinding(UserCouponFragment target, View source) {
    this.target = target;

    target.pullView = Utils.findRequiredViewAsType(source, R.id.pullview, "field 'pullView'", PullRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCouponFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullView = null;
  }
}
