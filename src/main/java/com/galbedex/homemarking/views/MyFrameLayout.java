/*
 * A FrameLayout that hides its second child while the user drags upward by touch and shows it
 * again on any other over-scroll. The two children are picked up by position once inflation ends,
 * and overScrollBy then toggles the second one's visibility before applying the default
 * over-scroll.
 */
package com.galbedex.homemarking.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zcolin.gui.pullrecyclerview.PullScrollView;

public class MyFrameLayout extends FrameLayout {
    private PullScrollView pullScrollView;
    private LinearLayout          contentLayout;

    public MyFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public MyFrameLayout(@NonNull Context context,@Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyFrameLayout(@NonNull Context context,@Nullable AttributeSet attrs,@AttrRes int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by position, so the layout must declare a PullScrollView first and a
        // LinearLayout second, or these casts throw ClassCastException.
        pullScrollView = (PullScrollView) getChildAt(0);
        contentLayout = (LinearLayout)getChildAt(1);
    }

    /**
     * 上滑的回调，deltaY < 0 表示上滑的距离
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
      //  deltaY < 0 表示上滑的距离
        if (isTouchEvent&&deltaY<0) {
            // Hidden only when the delta comes from a touch and is negative (upward); flings and
            // downward moves fall to the else branch and show it again.
            contentLayout.setVisibility(GONE);
        } else{
            contentLayout.setVisibility(VISIBLE);
        }
        // Visibility is only a side effect; the default over-scroll handling still runs and its
        // result is returned unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
