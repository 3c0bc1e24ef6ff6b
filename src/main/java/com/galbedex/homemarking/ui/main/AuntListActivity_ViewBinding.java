/*
 * Connects AuntListActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each required view in source and stores it in the activity's field. It also
 * routes clicks on base_right, img_location and base_left to target.onClick. unbind undoes this
 * once, clearing the fields and detaching the three listeners.
 */
package com.galbedex.homemarking.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

public class AuntListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks bindings that are already cleared.
   */
  private AuntListActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners; base_left has no activity
   * field and is kept only here.
   */
  private View baseRightView;
  private View imgLocationView;
  private View baseLeftView;

  @UiThread
  public AuntListActivity_ViewBinding(final AuntListActivity target, View source) {
    this.target = target;

    View view;
    // A required view that is missing from source makes the lookup throw instead of leaving the
    // field null.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.baseRightImg = Utils.findRequiredViewAsType(source, R.id.base_right_img, "field 'baseRightImg'", ImageView.class);
    // base_right is both a field and a click target, so it is looked up once and then cast to its
    // field type.
    view = Utils.findRequiredView(source, R.id.base_right, "field 'baseRight' and method 'onClick'");
    target.baseRight = Utils.castView(view, R.id.base_right, "field 'baseRight'", LinearLayout.class);
    baseRightView = view;
    // The debouncing listener drops a second click that arrives before the first one's handling is
    // reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rdg = Utils.findRequiredViewAsType(source, R.id.rdg, "field 'rdg'", RadioGroup.class);
    target.tvCurLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvCurLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_location, "field 'imgLocation' and method 'onClick'");
    target.imgLocation = Utils.castView(view, R.id.img_location, "field 'imgLocation'", ImageView.class);
    imgLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pullView = Utils.findRequiredViewAsType(source, R.id.pullView, "field 'pullView'", PullRecyclerView.class);
    // Only the click handler is bound for base_left.
    view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
    baseLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuntListActivity target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.baseRightImg = null;
    target.baseRight = null;
    target.rdg = null;
    target.tvCurLocation = null;
    target.imgLocation = null;
    target.pullView = null;

    // Removing the listeners stops the views from holding the activity through target.
    baseRightView.setOnClickListener(null);
    baseRightView = null;
    imgLocationView.setOnClickListener(null);
    imgLocationView = null;
    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
  }
}
