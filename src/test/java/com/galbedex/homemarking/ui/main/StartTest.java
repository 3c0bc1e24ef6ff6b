package com.galbedex.homemarking.ui.main;

import android.content.Intent;
import android.widget.GridView;

import com.galbedex.homemarking.AppTest;
import com.galbedex.homemarking.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void homeTabShowsServerData() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity activity = c.get();
        waitFor(() -> ((GridView) activity.findViewById(R.id.btnGridView)).getAdapter().getCount() > 0);
        settle();
        assertTrue(((GridView) activity.findViewById(R.id.hot_gridView)).getAdapter().getCount() > 0);
    }
}
