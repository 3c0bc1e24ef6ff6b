package com.galbedex.homemarking;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.maning.library.SwitcherView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * The host's part of a start (README "Start"; kept out of the normal test run): AppTest starts the
 * replacement server on 8089, Robolectric creates the Application, then this starts the activity
 * that the manifest's MAIN/LAUNCHER intent names and prints what the first screen shows.
 */
public class StartExample extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        SwitcherView adLine = (SwitcherView) activity.findViewById(R.id.switcherView);
        // The ad line rolls in its first text after its rolling time (3 s).
        waitFor(() -> ((GridView) activity.findViewById(R.id.btnGridView)).getCount() > 0
                && ((TextView) adLine.getCurrentView()).length() > 0);
        settle();

        System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
                + " started " + activity.getClass().getName());
        System.out.println("city:       " + text(activity, R.id.tv_curCity));
        System.out.println("ad line:    " + ((TextView) adLine.getCurrentView()).getText());
        System.out.println("banners:    " + ((BGABanner) activity.findViewById(R.id.banner)).getItemCount());
        System.out.println("categories: " + rows(((GridView) activity.findViewById(R.id.btnGridView)).getAdapter(), R.id.item_tv));
        System.out.println("hot:        " + rows(((GridView) activity.findViewById(R.id.hot_gridView)).getAdapter(), R.id.item_hot_left));
        Adapter remarks = ((ListView) activity.findViewById(R.id.main_pjListView)).getAdapter();
        System.out.println("review:     " + rows(remarks, R.id.item_tel) + " " + rows(remarks, R.id.item_content));
    }

    private static String rows(Adapter adapter, int id) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.append(i > 0 ? ", " : "").append(text(adapter.getView(i, null, null), id));
        }
        return shown.toString();
    }
}
