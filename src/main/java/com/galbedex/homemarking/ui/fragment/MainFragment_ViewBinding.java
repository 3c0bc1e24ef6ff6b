/*
 * Binds MainFragment's view fields and click handling to the views under a layout root, and later
 * undoes that binding. The constructor looks up every view by id and assigns it to the fragment's
 * fields. It gives nine views a debounced click listener that forwards to the fragment's single
 * onClick, and keeps those nine views in its own fields so their listeners can be removed later.
 * unbind clears the fragment's fields and listeners and may run only once per binding object.
 */
package com.galbedex.homemarking.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.maning.library.SwitcherView;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.views.FullGridView;
import com.galbedex.homemarking.views.FullListView;
import com.galbedex.homemarking.views.MyPullScrollView;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the binding as already cleared.
   */
  private MainFragment target;

  /**
   * Kept here rather than read back from the fragment, so unbind can still reach each clickable
   * view after the fragment's own fields are nulled.
   */
  private View searchView;

  private View currentCityView;

  private View topRightView;

  private View lifeYyView;

  private View lifeCardView;

  private View lifeJzbxView;

  private View lifeAuntView;

  private View lifeCityView;

  private View moreRemarkView;

  /**
   * Any required id missing from source makes the Utils lookups throw, so the layout must contain
   * every id named below or construction fails.
   */
  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable lookup; each result is copied into its own field
    // before the next lookup overwrites it.
    View view;
    // The quoted description only labels the error message when the view is missing or has the
    // wrong class.
    target.pullScrollView = Utils.findRequiredViewAsType(source, R.id.main_pullScroll, "field 'pullScrollView'", MyPullScrollView.class);
    target.tvCurCity = Utils.findRequiredViewAsType(source, R.id.tv_curCity, "field 'tvCurCity'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    target.hotGridView = Utils.findRequiredViewAsType(source, R.id.hot_gridView, "field 'hotGridView'", FullGridView.class);
    target.remarkListView = Utils.findRequiredViewAsType(source, R.id.main_pjListView, "field 'remarkListView'", FullListView.class);
    // Bound as a plain View with no type check, unlike the typed lookups around it.
    target.movingArea = Utils.findRequiredView(source, R.id.title_lly, "field 'movingArea'");
    target.btnGridView = Utils.findRequiredViewAsType(source, R.id.btnGridView, "field 'btnGridView'", FullGridView.class);
    target.switcherView = Utils.findRequiredViewAsType(source, R.id.switcherView, "field 'switcherView'", SwitcherView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.first, "field 'parent'", ViewGroup.class);
    target.stickyArea = Utils.findRequiredViewAsType(source, R.id.xuanting_quyu, "field 'stickyArea'", ViewGroup.class);
    // search is the only view that is both a fragment field and a click source, so its description
    // names both roles.
    view = Utils.findRequiredView(source, R.id.main_search, "field 'search' and method 'onClick'");
    target.search = view;
    searchView = view;
    // All nine listeners call the same target.onClick, so that method must tell the sources apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Uses the constructor's final parameter, not this.target, so the call still works until
        // unbind removes the listener.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_current_city, "method 'onClick'");
    currentCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_top_right, "method 'onClick'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.life_yy, "method 'onClick'");
    lifeYyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.life_card, "method 'onClick'");
    lifeCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.life_jzbx, "method 'onClick'");
    lifeJzbxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.life_aunt, "method 'onClick'");
    lifeAuntView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.life_city, "method 'onClick'");
    lifeCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_more_remark, "method 'onClick'");
    moreRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied locally because the field is nulled before the fragment's fields are cleared.
    MainFragment target = this.target;
    // A second unbind on the same object throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view references so it no longer points at views from a layout it has
    // let go of.
    target.pullScrollView = null;
    target.tvCurCity = null;
    target.banner = null;
    target.hotGridView = null;
    target.remarkListView = null;
    target.movingArea = null;
    target.btnGridView = null;
    target.switcherView = null;
    target.parent = null;
    target.stickyArea = null;
    target.search = null;

    // Detaching each listener drops the anonymous classes that hold the fragment, then the view
    // reference itself is released.
    searchView.setOnClickListener(null);
    searchView = null;
    currentCityView.setOnClickListener(null);
    currentCityView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    lifeYyView.setOnClickListener(null);
    lifeYyView = null;
    lifeCardView.setOnClickListener(null);
    lifeCardView = null;
    lifeJzbxView.setOnClickListener(null);
    lifeJzbxView = null;
    lifeAuntView.setOnClickListener(null);
    lifeAuntView = null;
    lifeCityView.setOnClickListener(null);
    lifeCityView = null;
    moreRemarkView.setOnClickListener(null);
    moreRemarkView = null;
  }
}
