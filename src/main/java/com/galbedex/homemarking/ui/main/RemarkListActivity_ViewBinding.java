/*
 * Connects the review-list layout to RemarkListActivity. The constructor looks up five required
 * views by id, stores them in the activity's fields, and gives base_left a click listener that
 * calls onViewClicked(). unbind() may run only once; it clears those fields and removes the
 * listener. The base_left view is kept here because the activity has no field for it.
 */
package com.galbedex.homemarking.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

public class RemarkListActivity_ViewBinding implements Unbinder {
  private RemarkListActivity target;

  private View viewBaseLeft;

  @UiThread
  public RemarkListActivity_ViewBinding(final RemarkListActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.tvZongfen = Utils.findRequiredViewAsType(source, R.id.tv_zongfen, "field 'tvZongfen'", TextView.class);
    target.ratZongfen = Utils.findRequiredViewAsType(source, R.id.rat_zongfen, "field 'ratZongfen'", RatingBar.class);
    target.tvPersonNum = Utils.findRequiredViewAsType(source, R.id.tv_personNum, "field 'tvPersonNum'", TextView.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.remark_pullView, "field 'pullView'", PullRecyclerView.class);
    // findRequiredView throws if base_left is missing, and the description names the bound method
    // in that error.
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onViewClicked'");
    viewBaseLeft = view;
    // Debounced, so a rapid double tap calls onViewClicked() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemarkListActivity target = this.target;
    // A second unbind() fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.tvZongfen = null;
    target.ratZongfen = null;
    target.tvPersonNum = null;
    target.pullView = null;

    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
  }
}
