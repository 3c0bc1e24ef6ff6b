package com.galbedex.homemarking.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zcolin.gui.pullrecyclerview.PullScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** MyFrameLayout (issue 9): an upward drag past the top hides the content below the scroll view. */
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

        frame.overScrollBy(0, -40, 0, 0, 0, 0, 0, 0, true);
        assertEquals(View.GONE, content.getVisibility());
        frame.overScrollBy(0, 40, 0, 0, 0, 0, 0, 0, true);
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
