// Replacement for the default refresh header of the zcolin PullRecyclerView library (no registry
// serves it): a plain text header that opens as far as it is pulled.
package com.zcolin.gui.pullrecyclerview.hfooter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefRefreshHeader extends LinearLayout implements IRefreshHeader {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * The header's visible part; its height is the visible height, so the header shows only as
     * much as has been pulled, whatever layout params the host gives the header itself.
     */
    private final LinearLayout container;
    private final TextView statusText;
    /**
     * Height of the open header; a pull past it starts a refresh on release.
     */
    private final int refreshHeight;
    private int state = STATE_NORMAL;
    /**
     * The indicator style the caller asked for; this header shows the same status text for every
     * style.
     */
    private String progressStyle;

    public DefRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setGravity(Gravity.BOTTOM);
        statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        statusText.setText("下拉刷新");
        container.addView(statusText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setProgressStyle(String style) {
        progressStyle = style;
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public int getVisibleHeight() {
        return container.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
    }

    private void setState(int newState) {
        state = newState;
        if (newState == STATE_REFRESHING) {
            statusText.setText("正在刷新...");
        } else if (newState == STATE_RELEASE_TO_REFRESH) {
            statusText.setText("释放立即刷新");
        } else {
            statusText.setText("下拉刷新");
        }
    }

    @Override
    public void onMove(float delta, float sumOffset) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) (getVisibleHeight() + delta));
            if (state != STATE_REFRESHING) {
                setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean startsRefresh = false;
        if (getVisibleHeight() > refreshHeight && state != STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            startsRefresh = true;
        }
        setVisibleHeight(state == STATE_REFRESHING ? refreshHeight : 0);
        return startsRefresh;
    }

    @Override
    public void onRefreshing() {
        setState(STATE_REFRESHING);
        setVisibleHeight(refreshHeight);
    }

    @Override
    public void refreshComplete() {
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
