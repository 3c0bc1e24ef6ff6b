/*
 * Connects OrderCancelActivity's view fields and click handlers to a given view tree, and later
 * releases them. The constructor looks up each required view by id and assigns it to the
 * activity's fields. It routes clicks on the submit button and the back area to the activity's
 * onClick through a debouncing listener. Those two views are kept so unbind can detach their
 * listeners. unbind clears the target first, so only the first call succeeds and any later call
 * throws.
 */
package com.galbedex.homemarking.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.views.FullListView;

public class OrderCancelActivity_ViewBinding implements Unbinder {
  private OrderCancelActivity target;

  private View btnSubView;

  private View baseLeftView;

  @UiThread
  public OrderCancelActivity_ViewBinding(final OrderCancelActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.orderCancelListview = Utils.findRequiredViewAsType(source, R.id.order_cancel_listview, "field 'orderCancelListview'", FullListView.class);
    target.edOrther = Utils.findRequiredViewAsType(source, R.id.ed_orther, "field 'edOrther'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sub, "field 'btnSub' and method 'onClick'");
    target.btnSub = Utils.castView(view, R.id.btn_sub, "field 'btnSub'", Button.class);
    btnSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // base_left gets no field on the activity, only a click listener, so only its view is stored
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    baseLeftView = view;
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
    OrderCancelActivity target = this.target;
    // A null target means unbind already ran. Clearing it on the next line makes every later call
    // fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.orderCancelListview = null;
    target.edOrther = null;
    target.btnSub = null;

    btnSubView.setOnClickListener(null);
    btnSubView = null;
    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
  }
}
