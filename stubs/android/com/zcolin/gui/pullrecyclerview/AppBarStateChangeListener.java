// Replacement for the AppBarLayout state listener of the zcolin PullRecyclerView library (no
// registry serves it).
package com.zcolin.gui.pullrecyclerview;

import android.support.design.widget.AppBarLayout;

/**
 * Turns AppBarLayout offsets into states and reports each change of state once.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    /**
     * The app bar reached a new state.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
