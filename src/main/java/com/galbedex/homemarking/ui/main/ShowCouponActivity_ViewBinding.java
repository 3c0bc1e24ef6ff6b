/*
 * Connects ShowCouponActivity's annotated fields to views found under a given root, and sends
 * clicks on the back view to the activity's onClick. The constructor looks up each required view
 * by id and fails if a view is missing or has the wrong type. unbind reverses this by nulling the
 * fields and detaching the listener.
 */
package com.galbedex.homemarking.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

public class ShowCouponActivity_ViewBinding implements Unbinder {
  private ShowCouponActivity target;

  private View viewBaseLeft;

  @UiThread
  public ShowCouponActivity_ViewBinding(final ShowCouponActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'pullView'", PullRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    viewBaseLeft = view;
    // The debouncing listener drops a repeated click that comes before the current one has been
    // handled, then passes the clicked view on to target.onClick.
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
    ShowCouponActivity target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.tvNum = null;
    target.tvAccount = null;
    target.pullView = null;

    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
  }
}
