/*
 * Binds AddBankFourActivity's views in the ButterKnife style. The constructor finds the title text
 * and two clickable views inside the given root view, and sends taps on either clickable view to
 * the activity's onClick through debouncing listeners. unbind undoes all of this, and the binder
 * is not reused afterwards.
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

public class AddBankFourActivity_ViewBinding implements Unbinder {
  private AddBankFourActivity target;

  private View baseLeftView;

  private View imgSuccessView;

  @UiThread
  public AddBankFourActivity_ViewBinding(final AddBankFourActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when the id is absent from the inflated layout, so
    // activity_add_bank_four must contain all three ids.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    baseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_success, "method 'onClick'");
    imgSuccessView = view;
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
    AddBankFourActivity target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;

    // Each listener is removed because the anonymous listener holds the activity through the
    // captured target.
    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
    imgSuccessView.setOnClickListener(null);
    imgSuccessView = null;
  }
}
