/*
 * Draws a list of texts as a vertical wheel and turns it by touch. All motion goes through
 * scrollPosition, a pixel offset: drags set it directly, while flings and settling feed it from
 * the Scroller in computeScroll. Each change derives currentItem again and tells the listeners
 * when it differs. When the finger lifts or a scroll ends, settle snaps to the nearest row. On a
 * cyclic wheel, positions run past both ends of the list and are wrapped by modulo when read.
 */
package com.minonex.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical scroll wheel of texts. The item in the middle row is the current one; a drag or a
 * fling turns the wheel and it settles on the nearest item. A cyclic wheel wraps around.
 */
public class MeWheelView extends View {
    /**
     * Rows the measured height asks for; the middle one holds the current item.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int CENTER_TEXT_COLOR = 0xFF333333;
    private static final int OTHER_TEXT_COLOR = 0xFFAAAAAA;
    private static final int DIVIDER_COLOR = 0xFFDDDDDD;

    private List<String> items = new ArrayList<>();
    private String label;
    private boolean cyclic;
    private int currentItem;
    /**
     * Item i is in the middle row when this is i * itemHeight.
     */
    private float scrollPosition;
    /**
     * Row height, 40 dp in pixels, and also the unit of scrollPosition.
     */
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final Scroller scroller;
    /**
     * The platform's minimum fling speed; a slower release only settles.
     */
    private final int minFlingVelocity;
    /**
     * Obtained at the first touch event of a gesture and recycled at up or cancel.
     */
    private VelocityTracker velocityTracker;
    /**
     * The y of the previous touch event, so each move adds only the change since then.
     */
    private float lastTouchY;
    private final List<MeOnWheelChangedListener> changingListeners = new ArrayList<>();

    public MeWheelView(Context context) {
        this(context, null);
    }

    public MeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        textPaint.setTextSize(16 * metrics.scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (40 * metrics.density);
        dividerPaint.setColor(DIVIDER_COLOR);
        dividerPaint.setStrokeWidth(Math.max(1, metrics.density));
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setAdapter(MeNumericWheelAdapter adapter) {
        List<String> texts = new ArrayList<>();
        // Copies every adapter text up front; a count of zero or less leaves the wheel empty.
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            texts.add(adapter.getItem(i));
        }
        setItems(texts);
    }

    /**
     * Shows the given list (kept, not copied). The current item stays, or becomes the last one
     * when the list is shorter.
     */
    protected void setItems(List<String> texts) {
        items = texts;
        // Stops a running fling so it cannot move the wheel over the new list.
        scroller.forceFinished(true);
        // Clamps the old current item into the new range, e.g. item 30 with 12 texts becomes 11;
        // an empty list gives min -1, which max lifts to 0.
        scrollPosition = Math.max(0, Math.min(currentItem, items.size() - 1)) * itemHeight;
        updateCurrentItem();
        requestLayout();
        invalidate();
    }

    protected String getItemText(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Applies the current item again, which clamps it or drops the extra turns left from
        // cyclic mode.
        setCurrentItem(currentItem);
    }

    /**
     * Shown after the text of the current item.
     */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        // Jumps without animation; index 7 on a 5-item wheel becomes 2 when cyclic and 4
        // otherwise.
        scrollPosition = normalize(index) * itemHeight;
        updateCurrentItem();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(MeOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int normalize(int index) {
        int count = items.size();
        if (count == 0) {
            return 0;
        }
        // Java's % keeps the sign of the index, so count is added before the second %: -1 with 5
        // items gives (-1 + 5) % 5 = 4.
        return cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
    }

    private void updateCurrentItem() {
        // Nearest row: a position of 95 with a height of 40 rounds 2.375 to item 2.
        int newItem = normalize(Math.round(scrollPosition / itemHeight));
        if (newItem != currentItem) {
            int oldItem = currentItem;
            currentItem = newItem;
            // Listeners run synchronously, so during a drag or fling they fire once for each row
            // passed.
            for (MeOnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, oldItem, newItem);
            }
        }
    }

    private void moveTo(float position) {
        // A non-cyclic wheel stays between the first and last row; with an empty list the upper
        // bound is negative and max brings it back to 0.
        scrollPosition = cyclic ? position : Math.max(0, Math.min(position, (items.size() - 1) * itemHeight));
        updateCurrentItem();
        invalidate();
    }

    /**
     * Scrolls to the nearest item, or, once there, drops the extra turns of a cyclic wheel.
     */
    private void settle() {
        // At 95 with a height of 40 the target is 80, so the scroller moves -15 px over 200 ms;
        // when it ends, computeScroll calls settle again and the other branch runs.
        int target = Math.round(scrollPosition / itemHeight) * itemHeight;
        if (target != Math.round(scrollPosition)) {
            scroller.startScroll(0, Math.round(scrollPosition), 0, target - Math.round(scrollPosition), 200);
        } else {
            // Already on a row: on a cyclic 5-item wheel, a position of 280 (current item 2)
            // becomes 80, so positions do not grow without bound.
            scrollPosition = currentItem * itemHeight;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame of a fling or snap passes through moveTo, so clamping and listener calls
            // work as they do for drags.
            moveTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                // Settling after a fling snaps to a row; settling after a snap only drops extra
                // turns.
                settle();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel falls back to the default view handling and does not track the
        // gesture.
        if (!isEnabled() || items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up by 10 px adds 10 to the position, bringing later items into
                // the middle.
                moveTo(scrollPosition + lastTouchY - event.getY());
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancel never flings, even when it is fast; it only settles.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    // A cyclic wheel gets bounds of half the int range, which is practically
                    // unbounded.
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = cyclic ? Integer.MAX_VALUE / 2 : (items.size() - 1) * itemHeight;
                    // The velocity is negated because the position grows as the finger's y
                    // shrinks.
                    scroller.fling(0, Math.round(scrollPosition), 0, -velocity, 0, 0, min, max);
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            // The label is measured with every item, since any of them can become the current one
            // and get it appended.
            widest = Math.max(widest, textPaint.measureText(item + (label == null ? "" : label)));
        }
        // One row height is added to the widest text as a side margin.
        int width = (int) widest + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = VISIBLE_ITEMS * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        int count = items.size();
        if (count > 0) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Ascent is negative, so half of -(ascent + descent) moves the baseline until the
            // middle of the glyphs sits on the row centre.
            float baselineOffset = -(metrics.ascent + metrics.descent) / 2f;
            // A height of 200 gives centerY 100 and 3 rows on each side, one more than fit, so
            // partly visible rows are drawn while the wheel turns.
            int rowsEachSide = (int) (centerY / itemHeight) + 1;
            int middle = Math.round(scrollPosition / itemHeight);
            for (int index = middle - rowsEachSide; index <= middle + rowsEachSide; index++) {
                if (!cyclic && (index < 0 || index >= count)) {
                    continue;
                }
                float offset = index * itemHeight - scrollPosition;
                // Highlighting goes by distance to the middle, not by currentItem, so the colour
                // follows the wheel while it moves.
                boolean isCenter = Math.abs(offset) < itemHeight / 2f;
                // Wraps the indices of a cyclic wheel; on other wheels, out-of-range rows were
                // already skipped.
                String text = items.get(((index % count) + count) % count);
                if (isCenter && label != null) {
                    text += label;
                }
                textPaint.setColor(isCenter ? CENTER_TEXT_COLOR : OTHER_TEXT_COLOR);
                canvas.drawText(text, centerX, centerY + offset + baselineOffset, textPaint);
            }
        }
        // The two dividers bracket the middle row, one row height apart.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
    }
}
