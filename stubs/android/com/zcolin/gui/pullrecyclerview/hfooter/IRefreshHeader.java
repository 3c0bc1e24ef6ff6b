// Replacement for the refresh-header interface of the zcolin PullRecyclerView library (no registry
// serves it).
package com.zcolin.gui.pullrecyclerview.hfooter;

import android.view.View;

/**
 * A pull-to-refresh header: the list or scroll view moves it, and it decides on release whether a
 * refresh starts.
 */
public interface IRefreshHeader {
    View getHeaderView();

    int getVisibleHeight();

    /**
     * The finger moved; delta is the (damped) change since the last move, sumOffset the whole pull.
     */
    void onMove(float delta, float sumOffset);

    /**
     * The finger was released; returns true when the header was pulled far enough and a refresh
     * starts now.
     */
    boolean releaseAction();

    /**
     * A refresh runs: the header stays open at its full height.
     */
    void onRefreshing();

    /**
     * The refresh is over: the header closes.
     */
    void refreshComplete();
}
