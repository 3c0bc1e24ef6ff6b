/*
 * Connects WalletDetailActivity to its layout and removes those links again in unbind. The
 * constructor looks up each required view by id, stores it in the activity's field, and sends
 * clicks on four views to the activity's single onClick through debouncing listeners. Those four
 * views are also kept here so that unbind can remove their listeners. unbind can succeed only
 * once, because it nulls target.
 */
package com.galbedex.homemarking.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.views.WheelView;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

public class WalletDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private WalletDetailActivity target;

  private View baseLeftView;

  private View mxRiliView;

  private View popCancelView;

  private View popSureView;

  @UiThread
  public WalletDetailActivity_ViewBinding(final WalletDetailActivity target, View source) {
    this.target = target;

    // Reused as a holder for each clickable view while its listener is attached.
    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.mxDate = Utils.findRequiredViewAsType(source, R.id.mx_date, "field 'mxDate'", TextView.class);
    target.mxExpend = Utils.findRequiredViewAsType(source, R.id.mx_expend, "field 'mxExpend'", TextView.class);
    target.mxIncome = Utils.findRequiredViewAsType(source, R.id.mx_income, "field 'mxIncome'", TextView.class);
    target.pullView = Utils.findRequiredViewAsType(source, R.id.mxPullView, "field 'pullView'", PullRecyclerView.class);
    target.wheelYear = Utils.findRequiredViewAsType(source, R.id.wheel_year, "field 'wheelYear'", WheelView.class);
    target.wheelMonth = Utils.findRequiredViewAsType(source, R.id.wheel_month, "field 'wheelMonth'", WheelView.class);
    target.rllPopTime = Utils.findRequiredViewAsType(source, R.id.pop_time, "field 'rllPopTime'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    baseLeftView = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // handled, so fast repeat taps call onClick once. All four listeners go to the same onClick,
    // which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mx_rili, "method 'onClick'");
    mxRiliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pop_cancel, "method 'onClick'");
    popCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pop_sure, "method 'onClick'");
    popSureView = view;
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
    WalletDetailActivity target = this.target;
    // Stops a second unbind before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so that it no longer holds references to the views.
    target.baseTitle = null;
    target.mxDate = null;
    target.mxExpend = null;
    target.mxIncome = null;
    target.pullView = null;
    target.wheelYear = null;
    target.wheelMonth = null;
    target.rllPopTime = null;

    // Each stored view drops its listener, which would otherwise keep a reference to the activity.
    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
    mxRiliView.setOnClickListener(null);
    mxRiliView = null;
    popCancelView.setOnClickListener(null);
    popCancelView = null;
    popSureView.setOnClickListener(null);
    popSureView = null;
  }
}
