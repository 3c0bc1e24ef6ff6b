/*
 * Connects RemarkedActivity to its layout. The constructor looks up the back button, title and
 * pull list by id into the activity's fields and sends back-button clicks to the activity's
 * no-argument onClick. unbind may run once; it clears those fields and detaches the listener.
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

public class RemarkedActivity_ViewBinding implements Unbinder {
    private RemarkedActivity target;

    /**
     * Kept only so unbind can remove the back button's listener.
     */
    private View viewBaseLeft;

    @UiThread
    public RemarkedActivity_ViewBinding(final RemarkedActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.base_left, "field 'baseLeft' and method 'onClick'");
        target.baseLeft = Utils.castView(view, R.id.base_left, "field 'baseLeft'", LinearLayout.class);
        viewBaseLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The activity's onClick takes no argument, so the clicked view is dropped here.
                target.onClick();
            }
        });
        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
        // The pull list needs no click listener, so it is only looked up and cast.
        target.pullView = Utils.findRequiredViewAsType(source, R.id.myorer_pullview, "field 'pullView'", PullRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RemarkedActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseLeft = null;
        target.baseTitle = null;
        target.pullView = null;

        // The listener captures target, so removing it keeps the view from holding the activity.
        viewBaseLeft.setOnClickListener(null);
        viewBaseLeft = null;
    }
}
