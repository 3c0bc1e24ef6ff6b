/*
 * Finds SearchActivity's views in a root view, stores them in its annotated fields, and sends
 * clicks on the search button and the back view to onClick. unbind reverses this. A missing
 * required id makes a lookup throw, and the click listeners are debounced.
 */
package com.galbedex.homemarking.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbedex.homemarking.R;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the activity's fields; once cleared it is null and marks the
     * binding as undone.
     */
    private SearchActivity target;
    private View tvSearchView;
    private View baseLeftView;

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
        target.pullView = Utils.findRequiredViewAsType(source, R.id.search_pull, "field 'pullView'", PullRecyclerView.class);
        target.edContent = Utils.findRequiredViewAsType(source,
                R.id.ed_constent, "field 'edContent'", EditText.class);
        // This view is bound to a field and also given a click listener. It is kept in
        // tvSearchView so unbind can remove that listener.
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvNoData = Utils.findRequiredViewAsType(source,
                R.id.tv_noData, "field 'tvNoData'", TextView.class);
        target.spinner = Utils.findRequiredViewAsType(source,
                R.id.main_search_sp, "field 'spinner'", Spinner.class);
        // base_left is looked up only for its click handler; no field of the activity holds it.
        view = Utils.findRequiredView(source, R.id.base_left, "method 'onClick'");
        baseLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second call to unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseTitle = null;
        target.pullView = null;
        target.edContent = null;
        target.tvSearch = null;
        target.tvNoData = null;
        target.spinner = null;

        // The listeners capture target, so they are removed here so that these views stop
        // referring to the activity.
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
        baseLeftView.setOnClickListener(null);
        baseLeftView = null;
    }
}
