// Replacement for the pull-to-refresh ScrollView of the zcolin PullRecyclerView library (no
// registry serves it). The app only places it in layouts and switches its refresh off, and it sets
// no refresh listener, so this is a ScrollView that keeps that switch.
package com.zcolin.gui.pullrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullScrollView extends ScrollView {
    private boolean refreshEnabled = true;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }
}
