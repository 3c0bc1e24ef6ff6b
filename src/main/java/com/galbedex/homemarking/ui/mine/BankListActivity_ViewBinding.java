/*
 * Binds BankListActivity's left header, title and list fields to layout views and sends clicks on
 * the left header and the add_bank view to the activity's onClick. A single lookup of base_left
 * both fills the baseLeft field and gets the debounced click handler, while add_bank is looked up
 * only for its listener. The binding keeps both clickable views so unbind can detach them. unbind
 * can run once: it clears the target, throws if already cleared, then nulls fields and listeners.
 */
package com.galbedex.homemarking.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

public class BankListActivity_ViewBinding implements Unbinder {
  private BankListActivity target;

  private View viewBaseLeft;

  private View viewAddBank;

  @UiThread
  public BankListActivity_ViewBinding(final BankListActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, since this one view is used for both.
    view = Utils.findRequiredView(source, R.id.base_left, "field 'baseLeft' and method 'onClick'");
    target.baseLeft = Utils.castView(view, R.id.base_left, "field 'baseLeft'", LinearLayout.class);
    viewBaseLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.addBankPullView, "field 'pullView'", PullRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_bank, "method 'onClick'");
    viewAddBank = view;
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
    BankListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseLeft = null;
    target.baseTitle = null;
    target.pullView = null;

    // Listeners are removed through the binding's own references, because the activity fields were
    // already nulled above.
    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
    viewAddBank.setOnClickListener(null);
    viewAddBank = null;
  }
}
