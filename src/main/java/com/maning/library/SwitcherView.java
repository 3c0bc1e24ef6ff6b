/*
 * Rolls a single-line text through a list of strings, one every rollingTime milliseconds, with
 * vertical slide animations. A Timer thread fires rollTask, which posts to a Handler made on the
 * constructing thread, so text changes run on that thread's looper. Pressing the view pauses
 * rolling and releasing resumes it. Detaching cancels the timer and re-attaching starts a new one.
 * startRolling must be called to set the factory, animations and timer.
 */
package com.maning.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SwitcherView extends TextSwitcher implements View.OnTouchListener, ViewSwitcher.ViewFactory {

    private Handler handler = new Handler();
    private ArrayList<String> items = new ArrayList<>();
    private Timer timer;
    private boolean timerCancelled;
    private int index = 0;

    private float textSize = 16;
    private int textColor = Color.BLACK;
    /**
     * Serves as both the first delay and the period between items, in milliseconds.
     */
    private int rollingTime = 3000;
    private String defaultText = "";

    private TextView textView;
    private boolean rollingEnabled = true;

    public SwitcherView(Context context) {
        this(context, null);
    }

    public SwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitcherView);

        textColor = typedArray.getColor(R.styleable.SwitcherView_switcherTextColor, textColor);
        rollingTime = typedArray.getInt(R.styleable.SwitcherView_switcherRollingTime, rollingTime);
        // Kept in pixels; the default is 16sp.
        textSize = typedArray.getDimension(R.styleable.SwitcherView_switcherTextSize, textSize * getResources().getDisplayMetrics().scaledDensity);
        // A missing or empty attribute leaves the default text empty.
        defaultText = TextUtils.isEmpty(typedArray.getString(R.styleable.SwitcherView_switcherDefaultText))?"":typedArray.getString(R.styleable.SwitcherView_switcherDefaultText);

        typedArray.recycle();
        setOnTouchListener(this);
    }

    @Override
    public View makeView() {
        // ViewSwitcher calls this for each of its two child views when the factory is set, so
        // textView refers to the last one made. textSize is already in pixels here.
        textView = new TextView(getContext());

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setText(defaultText);
        textView.setSingleLine();
        textView.setPadding(10, 5, 10, 5);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public void setResource(ArrayList<String> items) {
        this.items = items;
        // A shorter list rolls on from its first item.
        if (index >= items.size()) {
            index = 0;
        }
    }

    /**
     * Shows items[index] and then advances, wrapping to 0. With three items, index 2 shows the
     * third item and the next call starts from index 0.
     */
    private void showNextItem() {
        if(items != null && items.size() > 0){
            setText(items.get(index++));
            if (index > items.size() - 1) {
                index = 0;
            }
        }
    }

    public void startRolling() {
        if (timer == null) {
            // Runs only while no timer exists, so later calls do nothing, including after a
            // detach, which leaves a cancelled timer behind.
            this.setFactory(this);
            this.setInAnimation(getContext(), R.anim.m_switcher_vertical_in);
            this.setOutAnimation(getContext(), R.anim.m_switcher_vertical_out);
            timer = new Timer();
            timer.schedule(rollTask, rollingTime, rollingTime);
        }
    }

    TimerTask rollTask = new TimerTask() {
        @Override
        public void run() {
            // The timer thread must not touch views, so the text change is posted to the handler.
            // A press pauses rolling by skipping ticks, not by stopping the timer.
            handler.post(() -> {
                if (rollingEnabled) {
                    showNextItem();
                }
            });
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rolling that a detach stopped goes on with a new timer.
        if (timerCancelled) {
            timerCancelled = false;
            timer = new Timer();
            // A TimerTask cannot be scheduled twice, so the already-scheduled rollTask is wrapped
            // in a fresh task that calls its run.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    rollTask.run();
                }
            }, rollingTime, rollingTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The timer stops with the view, so its thread no longer holds the view and its context.
        if (timer != null) {
            timer.cancel();
            timerCancelled = true;
        }
    }

    public String getCurrentItem() {
        return items != null && items.size() > 0 ? items.get(getCurrentIndex()) : "";
    }

    public int getCurrentIndex() {
        // The item last shown sits one before index. Index 0 maps to the final item, so with three
        // items it returns 2, including before any item has shown.
        int currentIndex = index - 1;
        return currentIndex < 0 ? items.size() - 1 : currentIndex;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press pauses rolling and release (or a cancelled press) resumes it; returning false
        // leaves the event to other handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rollingEnabled = false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            rollingEnabled = true;
        }
        return false;
    }
}
