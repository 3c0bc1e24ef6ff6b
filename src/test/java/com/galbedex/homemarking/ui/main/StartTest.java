/*
 * Robolectric tests that start the app's home screen, MainActivity, and check it against the test
 * server's answers. Most tests call launch(), which resolves and starts the launcher activity and
 * waits until the category grid has rows; they then read views and compare them with what
 * call(command(...)) returns for the same command. The texts() and names() helpers build strings
 * in the same shape, so one assertEquals compares a list on screen with a JSON array, order
 * included. Login state and the Unicorn title are static, so forgetLastUser() clears both before
 * each test; tests that need a user call loginDemo() before launching.
 */
package com.galbedex.homemarking.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galbedex.homemarking.AppTest;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.application.LoginHolder;
import com.galbedex.homemarking.application.MyApplication;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.ui.fragment.RecordFragment;
import com.maning.library.SwitcherView;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the launcher screen, its home data from the server and its four tabs. */
public class StartTest extends AppTest {

    @Before
    public void forgetLastUser() {
        // LoginHolder keeps its bean in a static, which outlives a single test; clearing it makes
        // every test start as a guest unless it calls loginDemo().
        LoginHolder.setLoginBean(null);
        // serviceTabOpensCustomerService asserts this static is null before its click, so it must
        // be reset here or an earlier test's value would break that check.
        Unicorn.lastOpenedTitle = null;
    }

    /** The activity that the manifest's MAIN/LAUNCHER intent names, started as the launcher starts it, once home data is in. */
    static Activity launch() throws Exception {
        // setPackage limits the query to this app, so get(0) below finds the app's own launcher
        // activity and not one from another package.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws IndexOutOfBoundsException if the manifest declares no MAIN/LAUNCHER
        // activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity; setup()
        // takes the activity through create, start and resume, as a real launch does.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        // A non-empty category grid marks the home data as arrived; settle() after it lets the
        // other home requests finish before the caller reads any views.
        waitFor(() -> ((GridView) activity.findViewById(R.id.btnGridView)).getCount() > 0);
        settle();
        return activity;
    }

    /**
     * Passes a null session, so use it only for commands that answer without a login.
     */
    private static JSONObject data(String commandName) {
        return call(command(commandName, null)).getJSONObject("data");
    }

    /** The texts a list's adapter shows in view id of each row. */
    private static String texts(Adapter adapter, int id) {
        // getView(i, null, null) builds each row fresh, with no recycled view and no parent.
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every entry ends in ';'. For rows "A" and "B" the result is "A;B;", and an empty
            // adapter gives "".
            all.append(text(adapter.getView(i, null, null), id)).append(';');
        }
        return all.toString();
    }

    /**
     * Same ';'-terminated format as texts(), so a JSON array and an adapter with the same names in
     * the same order produce equal strings.
     */
    private static String names(JSONArray rows, String key) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            all.append(rows.getJSONObject(i).getString(key)).append(';');
        }
        return all.toString();
    }

    @Test
    public void homeTabShowsServerData() throws Exception {
        Activity activity = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Confirms that launch() really resolved MainActivity, so the view ids below belong to it.
        assertEquals(MainActivity.class, activity.getClass());

        JSONArray ads = data("GetSmallAd").getJSONArray("small_ad");
        SwitcherView switcher = (SwitcherView) activity.findViewById(R.id.switcherView);
        // The switcher fills its text after the activity starts, so the test waits until the
        // current view holds text before reading it.
        waitFor(() -> switcher.getCurrentView() != null && ((TextView) switcher.getCurrentView()).length() > 0);
        // The first small ad's content is the text the switcher shows first.
        assertEquals(ads.getJSONObject(0).getString("content"), ((TextView) switcher.getCurrentView()).getText().toString());
        assertEquals(call(command("CarouselDisplay", null)).getJSONArray("data").size(),
                ((BGABanner) activity.findViewById(R.id.banner)).getItemCount());
        JSONObject home = data("GetHomePageService");
        // Category names on the home grid must match ServiceCategory one for one and in the same
        // order.
        assertEquals(names(home.getJSONArray("ServiceCategory"), "name"),
                texts(((GridView) activity.findViewById(R.id.btnGridView)).getAdapter(), R.id.item_tv));
        assertEquals(names(home.getJSONArray("home_show_service"), "name"),
                texts(((GridView) activity.findViewById(R.id.hot_gridView)).getAdapter(), R.id.item_hot_left));
        // The comment list holds exactly one row, the last evaluation, which is why the expected
        // string is that content plus a single ';'.
        assertEquals(data("GetLastOneEvaluate").getJSONObject("lastOne").getString("content") + ";",
                texts(((ListView) activity.findViewById(R.id.main_pjListView)).getAdapter(), R.id.item_content));
        assertEquals("北京市", text(activity, R.id.tv_curCity));
    }

    @Test
    public void allCategoriesDialogOpensTheTappedCategory() throws Exception {
        Activity activity = launch();
        // The top-right button opens a dialog that lists every category; getLatestDialog() picks
        // it up.
        activity.findViewById(R.id.main_top_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.main_gridView);
        JSONArray categories = data("GetHomePageService").getJSONArray("ServiceCategory");
        // The dialog's grid holds the same category names in the same order as the home grid.
        assertEquals(names(categories, "name"), texts(grid.getAdapter(), R.id.item_tv));

        // Taps position 1, the second category, so the started intent must carry categories[1]'s
        // id.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(categories.getJSONObject(1).getString("id"), next.getStringExtra("firstTypeId"));
        // The dialog has to close once a category is chosen.
        assertTrue(!dialog.isShowing());
        // Building the target from the captured intent checks that AllServiceActivity accepts
        // these extras and does not finish itself at once.
        assertTrue(!Robolectric.buildActivity(AllServiceActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void guestTappingOrderOrMineIsSentToLogin() throws Exception {
        Activity activity = launch();
        // A guest gets the same handling from both tabs, so one loop checks both.
        for (int tab : new int[]{R.id.rdb_order, R.id.rdb_mine}) {
            activity.findViewById(tab).performClick();
            // The toast text reads "please log in first".
            assertEquals("请先登录", lastToast());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(!Robolectric.buildActivity(LoginActivity.class, next).setup().get().isFinishing());
            // The home radio button stays checked, so the refused tab never becomes the current
            // one.
            assertTrue(((RadioButton) activity.findViewById(R.id.rdb_index)).isChecked());
        }
    }

    @Test
    public void mineTabShowsTheUsersAccount() throws Exception {
        // The login has to happen before launch so that MainActivity sees the session when it
        // loads the Mine data.
        String sid = loginDemo();
        Activity activity = launch();
        activity.findViewById(R.id.rdb_mine).performClick();
        // Phone and card count arrive from separate requests, so the test waits until both are
        // filled before reading any of the Mine views.
        waitFor(() -> !text(activity, R.id.mine_tel).isEmpty() && !text(activity, R.id.mine_tv_card).isEmpty());
        settle();

        assertEquals(DEMO_MOBILE, text(activity, R.id.mine_tel));
        JSONObject wallet = call(command("UsersUserMoneyqQuery", sid)).getJSONObject("data");
        // Balance is shown with the unit 元 added and the coupon count with 张, so the expected text
        // is the server value plus that unit.
        assertEquals(wallet.getString("money") + "元", text(activity, R.id.mine_tv_ye));
        assertEquals(wallet.getString("countCoupon") + "张", text(activity, R.id.mine_tv_coupon));
        assertEquals(call(command("UserBankCardNumber", sid)).getJSONObject("data").getString("bank_card_number") + "张",
                text(activity, R.id.mine_tv_card));
        JSONObject counts = call(command("OrderStateNumber", sid)).getJSONObject("data");
        // keys and badges are parallel arrays: keys[i] is the OrderStateNumber field behind badge
        // i.
        String[] keys = {"payment", "list", "service", "evaluation", "cancel"};
        int[] badges = {R.id.tv_topay, R.id.tv_tojie, R.id.tv_tofuwu, R.id.tv_toremark, R.id.tv_tocancel};
        for (int i = 0; i < keys.length; i++) {
            String count = counts.getString(keys[i]);
            TextView badge = (TextView) activity.findViewById(badges[i]);
            // A hidden badge counts as "", so a "0" count passes whether the badge is hidden or
            // empty, and any other count must be visible with exactly that text. keys[i] names the
            // failing state in the message.
            assertEquals(keys[i], "0".equals(count) ? "" : count, badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "");
        }
        // Makes sure the demo data has at least one unpaid order, so the branch with a visible
        // number is checked at least once.
        assertTrue(!"0".equals(counts.getString("payment")));
    }

    @Test
    public void orderTabShowsItsFiveTabs() throws Exception {
        loginDemo();
        Activity activity = launch();
        activity.findViewById(R.id.rdb_order).performClick();
        settle();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        String[] titles = {"待付款", "待接单", "待服务", "待评价", "全部订单"};
        // The tab count is checked first, so a missing tab fails here and not as a null from
        // getTabAt in the loop.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void serviceTabOpensCustomerService() throws Exception {
        MainActivity activity = (MainActivity) launch();
        // Null here relies on forgetLastUser(); the click below must be what sets the title.
        assertNull(Unicorn.lastOpenedTitle);
        activity.findViewById(R.id.rdb_foot).performClick();
        // The footer service tab opens the customer-service page, and Unicorn keeps the title it
        // was opened with.
        assertEquals("在线服务", Unicorn.lastOpenedTitle);
        // The home tab is checked again afterwards, so the service tab never stays selected.
        assertTrue(((RadioButton) activity.findViewById(R.id.rdb_index)).isChecked());
        // The service page was shown on the way and is hidden again behind the home tab.
        waitFor(() -> true);
        // get() throws NoSuchElementException if the service fragment was never added to the
        // manager.
        Fragment record = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecordFragment).findFirst().get();
        assertTrue(record.isHidden());
        // The title is read from the first child of the fragment's root view, which must therefore
        // be a TextView.
        assertEquals("在线客服", ((TextView) ((ViewGroup) record.getView()).getChildAt(0)).getText().toString());
    }

    /** Each banner target: web (its url), aunt, store and coupon ad, as MainFragment's banner click starts them. */
    @Test
    public void bannerClicksOpenTheirTargets() throws Exception {
        // Adds a banner with jumping "0", the web target, before launch, so the banner data holds
        // at least one of those.
        JSONObject web = new JSONObject();
        web.put("carousel_id", "9");
        web.put("pic", server.db.url("files/banner1.png"));
        web.put("jumping", "0");
        // url_location is the value every target must receive, whatever the extra is called.
        web.put("url_location", server.db.url("files/banner2.png"));
        server.db.table("banners").add(web);
        Activity activity = launch();
        BGABanner banner = (BGABanner) activity.findViewById(R.id.banner);
        JSONArray banners = call(command("CarouselDisplay", null)).getJSONArray("data");
        assertEquals(banners.size(), banner.getItemCount());
        // Maps each jumping code to the target's simple class name and the extra that carries
        // url_location; code "3" has no entry.
        JSONObject targets = JSONObject.parseObject("{'0':['WebActivity','url'],'1':['AuntDetailActivity','admin_id'],"
                + "'2':['CityDetailActivity','merchanId'],'4':['ShowCouponActivity','advertisement_id']}");
        java.util.Set<String> seen = new java.util.TreeSet<>();
        for (int i = 0; i < banners.size(); i++) {
            JSONObject row = banners.getJSONObject(i);
            // The banner is moved to item i before its view is clicked, as a user would swipe to
            // it first.
            banner.setCurrentItem(i);
            waitFor(() -> true);
            banner.getItemView(i).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A banner whose jumping code is missing from targets gives null here, and the next
            // line then throws NullPointerException.
            JSONArray target = targets.getJSONArray(row.getString("jumping"));
            // The class name is built from MainActivity's package, so every target is expected to
            // live in that package.
            assertEquals(MainActivity.class.getPackage().getName() + "." + target.getString(0), next.getComponent().getClassName());
            assertEquals(row.getString("url_location"), next.getStringExtra(target.getString(1)));
            seen.add(row.getString("jumping"));
        }
        // seen must equal all four keys, so the banner data has to contain at least one banner of
        // every mapped code.
        assertEquals(targets.keySet(), seen);
    }

    @Test
    public void closedHomeScreenTakesNoMorePositions() {
        // Built directly instead of through launch(), because the test needs the controller to
        // close the screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The screen goes through pause, stop and destroy before the location request, so the
        // client answers on a closed screen.
        controller.pause().stop().destroy();
        // Presets the stored city; if the closed screen still stored positions, the located city
        // would replace this value.
        SharedPreferencesUtil.setParams("myCity", "上海市");
        controller.get().locationClient.requestLocation();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored city is still the preset one, so the location answer reached no live screen.
        assertEquals("上海市", SharedPreferencesUtil.getParams("myCity", ""));
    }

    /** Home with the server down: every failed load ends with the message, and the categories load when asked for again. */
    @Test
    public void homeFailuresEndWithAMessageAndTheCategoriesLoadLater() throws Exception {
        // The server is down before the activity is built, so every home request made during setup
        // fails.
        server.down = true;
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The toast reads "the network is poor, please try again".
        assertEquals("网络状况不佳，请重试。", lastToast());
        GridView grid = (GridView) activity.findViewById(R.id.btnGridView);
        // No categories are in the grid after the failed load.
        assertEquals(0, grid.getCount());
        server.down = false;
        // With the server back up, the top-right button has to request the categories again and
        // fill the grid.
        activity.findViewById(R.id.main_top_right).performClick();
        settle();
        // The same grid object now holds as many rows as the server's ServiceCategory array.
        assertEquals(data("GetHomePageService").getJSONArray("ServiceCategory").size(), grid.getCount());
    }
}
