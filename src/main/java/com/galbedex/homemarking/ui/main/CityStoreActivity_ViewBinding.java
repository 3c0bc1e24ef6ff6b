/*
 * Wires the city store screen's views to CityStoreActivity. The constructor finds each required
 * view by id and casts it into the matching field. It also sends clicks on the search, location
 * and back views to the activity's onClick through a debouncing listener. unbind reverses this by
 * clearing the fields and the three click listeners; a second call throws because target is
 * already null.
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

public class CityStoreActivity_ViewBinding implements Unbinder {
  private CityStoreActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners; base_left has no field
   * on the activity, so this is its only reference.
   */
  private View baseRightView;

  private View imgLocationView;

  private View baseLeftView;

  @UiThread
  public CityStoreActivity_ViewBinding(final CityStoreActivity target, View source) {
    this.target = target;

    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.baseRightImg = Utils.findRequiredViewAsType(source, R.id.base_right_img, "field 'baseRightImg'", ImageView.class);
    // base_right and img_location each fill a field and get a click listener from one lookup, so
    // the found view is reused for both.
    view = Utils.findRequiredView(source, R.id.base_right, "field 'baseRight' and method 'onClick'");
    target.baseRight = Utils.castView(view, R.id.base_right, "field 'baseRight'", LinearLayout.class);
    baseRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rdg = Utils.findRequiredViewAsType(source, R.id.rdg, "field 'rdg'", RadioGroup.class);
    target.tvCurLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvCurLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_location, "field 'imgLocation' and method 'onClick'");
    target.imgLocation = Utils.castView(view, R.id.img_location, "field 'imgLocation'", ImageView.class);
    imgLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pullView = Utils.findRequiredViewAsType(source, R.id.pullView, "field 'pullView'", PullRecyclerView.class);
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
    CityStoreActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.baseRightImg = null;
    target.baseRight = null;
    target.rdg = null;
    target.tvCurLocation = null;
    target.imgLocation = null;
    target.pullView = null;

    // Removing the listeners drops their references to the activity.
    baseRightView.setOnClickListener(null);
    baseRightView = null;
    imgLocationView.setOnClickListener(null);
    imgLocationView = null;
    baseLeftView.setOnClickListener(null);
    baseLeftView = null;
  }
}
