/*
 * Binds OrderFragment's annotated fields to views found by id in the inflated layout, and routes
 * base_left clicks to its onClick. unbind undoes this once: it clears the fields and the listener,
 * and a second call throws IllegalStateException.
 */
package com.galbedex.homemarking.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  private View baseLeftView;

  @UiThread
  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the layout lacks
    // base_left.
    view = Utils.findRequiredView(source, R.id.base_left, "field 'baseBack' and method 'onClick'");
    target.baseBack = Utils.castView(view, R.id.base_left, "field 'baseBack'", LinearLayout.class);
    // Kept so that unbind can remove the click listener.
    baseLeftView = view;
    // DebouncingOnClickListener drops a click that comes right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call hits the check above.
    this.target = null;

    target.baseBack = null;
    target.baseTitle = null;
    target.tabLayout = null;
    target.viewpager = null;

    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
  }
}
