/*
 * Binds AddrListActivity's title and pull list fields to layout views and sends clicks on the left
 * header and the addr_creat view to the activity's onClick. Neither clickable view fills an
 * activity field, so the binding holds both itself in order to remove their listeners later.
 * unbind can run once: it clears the target, throws if it was already cleared, then nulls the
 * fields and listeners.
 */
package com.galbedex.homemarking.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

public class AddrListActivity_ViewBinding implements Unbinder {
  private AddrListActivity target;

  private View viewBaseLeft;

  private View viewAddrCreat;

  @UiThread
  public AddrListActivity_ViewBinding(final AddrListActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.addrPullView, "field 'pullView'", PullRecyclerView.class);
    // The description mentions only the method, since base_left is looked up solely to attach the
    // debounced click handler.
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    viewBaseLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addr_creat, "method 'onClick'");
    viewAddrCreat = view;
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
    AddrListActivity target = this.target;
    // A second unbind finds the target already null and fails here, before any listener is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.pullView = null;

    viewBaseLeft.setOnClickListener(null);
    viewBaseLeft = null;
    viewAddrCreat.setOnClickListener(null);
    viewAddrCreat = null;
  }
}
