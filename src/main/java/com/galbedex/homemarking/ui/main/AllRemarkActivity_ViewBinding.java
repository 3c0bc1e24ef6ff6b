/*
 * Connects AllRemarkActivity's title and list fields to the views with ids base_title and
 * remark_pullView, and sends clicks on base_left to onViewClicked. unbind undoes all three. The
 * findRequired calls fail when a view is missing or, for the typed ones, of the wrong type.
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

public class AllRemarkActivity_ViewBinding implements Unbinder {
  private AllRemarkActivity target;

  private View baseLeftView;

  @UiThread
  public AllRemarkActivity_ViewBinding(final AllRemarkActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.remark_pullView, "field 'pullView'", PullRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onViewClicked'");
    // The back view is kept so unbind can remove its click listener.
    baseLeftView = view;
    // DebouncingOnClickListener ignores a quick repeat click, so a double tap calls onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllRemarkActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.pullView = null;

    // The listener is removed before the reference is dropped, so the view stops calling back into
    // the activity.
    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
  }
}
