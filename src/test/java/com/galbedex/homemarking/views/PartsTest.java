/*
 * Drives three custom views under Robolectric without inflating layouts. Children are built by
 * hand and lifecycle and layout steps are called directly. A private SwitcherView field is read by
 * reflection to step its rolling without waiting on its Timer, and idle() runs queued main-looper
 * work before each check.
 */
package com.galbedex.homemarking.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbedex.homemarking.views.circleview.RoundImageView;
import com.maning.library.SwitcherView;

import com.zcolin.gui.pullrecyclerview.PullScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared views: MyFrameLayout's overscroll, the rolling ad line, the rounded image. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void upwardOverscrollHidesContent() {
        Context context = RuntimeEnvironment.getApplication();
        MyFrameLayout frame = new MyFrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        // As the layout inflater builds it: children added, then onFinishInflate.
        frame.addView(new PullScrollView(context));
        frame.addView(content);
        frame.onFinishInflate();

        // Only deltaY changes between the two calls, with all ranges zero and isTouchEvent true,
        // so the test expects the content's visibility to follow the sign of the delta.
        frame.overScrollBy(0, -40, 0, 0, 0, 0, 0, 0, true);
        assertEquals(View.GONE, content.getVisibility());
        frame.overScrollBy(0, 40, 0, 0, 0, 0, 0, 0, true);
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void switcherTakesItsTextSizeOnceAndRollsSafely() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The attribute set is built by Robolectric and passed straight to the constructor, as
        // inflation would pass it, so the text size comes from attributes.
        SwitcherView switcher = new SwitcherView(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.maning.library.R.attr.switcherTextSize, "20sp").build());
        activity.setContentView(switcher);
        switcher.setResource(new ArrayList<>(Arrays.asList("a", "b", "c")));
        switcher.startRolling();
        // xhdpi means density 2, so 20sp at the default font scale should become 20 × 2 = 40
        // pixels.
        assertEquals(40f, ((TextView) switcher.getCurrentView()).getTextSize(), 0.01f);

        // A press that a scrolling parent takes over lets rolling go on.
        switcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        switcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // Running the private roll task by hand makes each step deterministic; idle() then runs
        // whatever was queued on the main looper before the current item is read.
        Field task = SwitcherView.class.getDeclaredField("rollTask");
        task.setAccessible(true);
        Runnable roll = (Runnable) task.get(switcher);
        roll.run();
        roll.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b", switcher.getCurrentItem());

        // A shorter list set while rolling rolls on from its start.
        switcher.setResource(new ArrayList<>(Collections.singletonList("z")));
        // After the list shrinks to one entry, a further step must show that entry rather than
        // read past the end.
        roll.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("z", switcher.getCurrentItem());

        // Closing the screen ends the timer.
        activity.setContentView(new View(activity));
        Field timer = SwitcherView.class.getDeclaredField("timer");
        timer.setAccessible(true);
        try {
            ((Timer) timer.get(switcher)).schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("timer still running");
        } catch (IllegalStateException expected) {
        }
    }

    /**
     * Native graphics mode makes Canvas draw real pixels, so getPixel on the target bitmap
     * reflects what the view drew.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundImageShowsScaledUpImageWholeAndKeepsItWhenReattached() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        RoundImageView image = new RoundImageView(activity);
        // A 10×10 red bitmap in a 100×100 view must be scaled up tenfold; a red pixel at (50, 50)
        // shows the image covers the centre.
        Bitmap small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        small.eraseColor(Color.RED);
        image.setImageBitmap(small);
        root.addView(image, new FrameLayout.LayoutParams(100, 100));
        // Measuring and laying out by hand gives the view its 100×100 bounds before draw, without
        // waiting for a layout pass.
        image.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 100, 100);
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(50, 50));

        // Detaching and reattaching must leave the drawable in place.
        root.removeView(image);
        root.addView(image);
        assertNotNull(image.getDrawable());
    }
}
