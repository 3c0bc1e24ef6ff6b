// Replacement for the AppBarLayout state listener of the zcolin PullRecyclerView library (no
// registry serves it). Single-letter names are the ones the app's callers use.
package com.zcolin.gui.pullrecyclerview;

import android.support.design.widget.AppBarLayout;

/**
 * Turns AppBarLayout offsets into states and reports each change of state once.
 */
public abstract class a implements AppBarLayout.OnOffsetChangedListener {

    public enum a_2 {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private a_2 currentState = a_2.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        a_2 state;
        if (verticalOffset == 0) {
            state = a_2.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = a_2.COLLAPSED;
        } else {
            state = a_2.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            a(appBarLayout, state);
        }
    }

    /**
     * The app bar reached a new state.
     */
    public abstract void a(AppBarLayout appBarLayout, a_2 state);
}
