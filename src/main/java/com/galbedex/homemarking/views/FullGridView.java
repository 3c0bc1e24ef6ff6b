/*
 * A GridView that measures itself to the full height of all its rows instead of scrolling, so it
 * can sit inside a scrolling parent.
 */
package com.galbedex.homemarking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Gridview高度不由内容撑开，需要外层套一个scroller的控件处理，这里写死。
 */
public class FullGridView extends GridView {

    public FullGridView(Context context) {
        super(context);
    }

    public FullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 lets the grid report its whole content height; the
        // shift keeps the size inside the 30 bits a MeasureSpec has, since the top two bits carry
        // the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
