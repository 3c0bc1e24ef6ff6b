/*
 * Drives the app's browsing screens under Robolectric against the shared test server, and checks
 * each screen's rows against what the same server answers when asked directly through data. A
 * BeforeClass step adds aunts, stores and reviews so that lists run past one page, and those rows
 * stay for every test in the class. Screens are reached in a fixed order: a click starts an
 * activity, next builds that activity from the started intent and settles, and row, rows and
 * laidOut bind or lay out RecyclerView rows so they can be read or clicked. Failure tests set
 * server.down around single actions and expect the retry toast, then clear it and check that the
 * next action brings what failed.
 */
package com.galbedex.homemarking.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.galbedex.homemarking.AppTest;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.ui.fragment.CityDetailRemarkFragment;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse jobs (issue 5): all services, a service's page, aunts, stores, search and all reviews, from the home page. */
public class BrowseTest extends AppTest {

    /**
     * More rows than one page of each list: three aunts and three stores nearest to the default position, and twelve
     * older reviews (with a photo each) of service 1, the first new aunt and the first new store.
     */
    @BeforeClass
    public static void moreRows() {
        // Each pass clones the i-th seeded aunt and store, so the new rows keep every other field.
        // It then gives them ids 100 to 102 and a latitude that grows by 0.001 per pass: 39.9087,
        // 39.9097 and 39.9107, all at longitude 116.3975. Id 100 therefore sits exactly at that
        // position, and the aunt and store tests expect it first.
        for (int i = 0; i < 3; i++) {
            // getJSONObject hands back the row held in the table, so the clone keeps the puts
            // below from changing the seeded aunt itself.
            JSONObject aunt = (JSONObject) server.db.table("aunts").getJSONObject(i).clone();
            aunt.put("id", String.valueOf(100 + i));
            aunt.put("name", "新阿姨" + i);
            // Mobile numbers run 13911110200, 13911110201 and 13911110202, one per pass, so each
            // new aunt can be told apart by number.
            aunt.put("mobile_no", "1391111020" + i);
            aunt.put("lat", String.valueOf(39.9087 + i / 1000.0));
            aunt.put("lng", "116.3975");
            server.db.table("aunts").add(aunt);
            JSONObject store = (JSONObject) server.db.table("stores").getJSONObject(i).clone();
            // putAll sets the address and longitude first; the later puts then give each store its
            // own id, name and latitude.
            store.putAll(JSONObject.parseObject("{'domestic_address':'北京市东城区','lng':'116.3975'}"));
            store.put("id", String.valueOf(100 + i));
            store.put("domestic_name", "新门店" + i);
            store.put("lat", String.valueOf(39.9087 + i / 1000.0));
            server.db.table("stores").add(store);
        }
        // Twelve reviews, ids 200 to 211, dated 2020-01-10 to 2020-01-21 at ten o'clock, all for
        // service 1. At ten a page they spill onto a second page, which the load-more checks rely
        // on.
        for (int i = 0; i < 12; i++) {
            server.db.table("evaluations").add(review(String.valueOf(200 + i), "2020-01-" + (10 + i) + " 10:00:00", "1"));
        }
    }

    /**
     * Builds one review row by user 1 for aunt and store 100, graded 3.0, with no order and a
     * content and photo path made from the id. For id 300 that gives the content 评价300 and the
     * photo files/p300.png.
     */
    private static JSONObject review(String id, String time, String serviceId) {
        JSONObject review = JSONObject.parseObject("{'user_id':'1','admin_id':'100','merchant_id':'100','grade':'3.0'}");
        review.put("id", id);
        review.put("service_id", serviceId);
        review.put("order_id", "");
        review.put("content", "评价" + id);
        // pic is an object keyed pic0, the key the all-reviews test reads back as the path that
        // the image screen receives.
        review.put("pic", JSONObject.parseObject("{'pic0':'files/p" + id + ".png'}"));
        review.put("add_time", time);
        return review;
    }

    // ---- helpers ----

    /** The data of the server's answer to the command with these fields, as the signed-in user (if any) asks. */
    private static JSONObject data(String name, String... fields) {
        // The sid stored in shared preferences, or an empty one when none is stored, goes with the
        // command, so answers are for the same user the screens ask for.
        JSONObject req = command(name, (String) SharedPreferencesUtil.getParams("sid", ""));
        // Fields come as name and value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last name; data("EvaluateSee", "page", "1") adds page=1 to the request.
        for (int i = 0; i < fields.length; i += 2) {
            req.put(fields[i], fields[i + 1]);
        }
        // Only the data object of the answer is returned, and each caller picks the array it needs
        // by name.
        return call(req).getJSONObject("data");
    }

    /**
     * Reads one string field from each row in order, keeping duplicates and nulls, so the result
     * can be compared as a whole with a list of shown texts.
     */
    private static List<String> names(JSONArray rows, String key) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            names.add(rows.getJSONObject(i).getString(key));
        }
        return names;
    }

    /**
     * Asks the adapter for a fresh view at each position, passing no view to recycle, and reads
     * the text with the given id. That way positions a ListView or GridView has not laid out are
     * still checked.
     */
    private static List<String> texts(Adapter adapter, ViewGroup parent, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(text(adapter.getView(i, null, parent), id));
        }
        return texts;
    }

    /** The screen that the view opened, built from the intent it started. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row see two
        // different starts. When nothing was started it gives null, and the next line throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with that same intent, so extras such as id or
        // merchanId reach the new screen exactly as the app sent them. settle then lets the
        // screen's first loads finish before the caller reads it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Clicks the view with this id and returns the screen it opened. It fails when the started
     * screen has another class.
     */
    private static <T extends Activity> T tap(Activity activity, int id, Class<T> type) {
        activity.findViewById(id).performClick();
        return next(activity, type);
    }

    /**
     * The id names the PullRecyclerView wrapper; the RecyclerView inside it holds the adapter and
     * does the layout.
     */
    private static RecyclerView list(Activity activity, int id) {
        return ((PullRecyclerView) activity.findViewById(id)).getRecyclerView();
    }

    /** Row position of the list, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(Activity activity, int listId, int position) {
        // Binds a new holder for the position instead of asking the list for one, so rows past the
        // visible ones can be read without scrolling. The holder is never added to the list.
        RecyclerView list = list(activity, listId);
        // The raw cast lets createViewHolder and bindViewHolder take a plain ViewHolder, whatever
        // holder type the adapter declares.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> rows(Activity activity, int listId, int id) {
        List<String> texts = new ArrayList<>();
        // The item count is read again on each pass, and each row is bound anew.
        for (int i = 0; i < list(activity, listId).getAdapter().getItemCount(); i++) {
            texts.add(text(row(activity, listId, i), id));
        }
        return texts;
    }

    private static RecyclerView laidOut(Activity activity, int listId, int height) {
        RecyclerView list = list(activity, listId);
        // Measures at an exact 1080 pixel width and the given height, then lays out at those
        // bounds. This makes the RecyclerView create and place real child views; without it the
        // list has no children to find or scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    private static void tapRow(Activity activity, int listId, int position) {
        // The list is laid out 5000 pixels tall so the requested position is among the laid out
        // rows. A position outside them leaves findViewHolderForAdapterPosition null and throws
        // NullPointerException.
        laidOut(activity, listId, 5000).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The user scrolls the list to its end, which loads more. */
    private static void scrollToEnd(Activity activity, int listId) {
        // Only 200 pixels tall, so a page of rows overflows it and the list can scroll.
        RecyclerView list = laidOut(activity, listId, 200);
        // Going to the top first means the downward scroll that follows always moves a real
        // distance and reaches the end. This holds even when an earlier call already left the list
        // at the bottom.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        // settle lets the load-more request that reaching the end sets off finish, and its rows
        // get added.
        settle();
    }

    private static void pullDown(Activity activity, int listId) {
        ((PullRecyclerView) activity.findViewById(listId)).refresh();
        // The refresh's request runs to its end before the caller reads rows.
        settle();
    }

    private static void search(Activity activity, String keyword) {
        EditText edit = (EditText) activity.findViewById(R.id.ed_constent);
        // Marks the field as focused, as typing in it would, before the text is set.
        shadowOf(activity).setCurrentFocus(edit); // the user typing in it
        edit.setText(keyword);
        // The search runs on tapping tv_search, not on typing, and settle waits for its answer.
        activity.findViewById(R.id.tv_search).performClick();
        settle();
    }

    /** The aunt list or the store list with what the server answers for it. */
    private static final class Screen {
        /**
         * The list screen, opened once by lists, which each test then reads and clicks.
         */
        final Activity activity;
        /**
         * command is the server command behind the list and rowsKey the array in its data. nameKey
         * is the field each row shows and nameId the row view that shows it; for aunts these are
         * HouseAdminAll, details, mobile_no and item_tel.
         */
        final String command, rowsKey, nameKey;
        final int nameId;
        /**
         * Sort radio ids in the order of sortType 1, 2 and 3; this is empty when a test builds a
         * Screen without them.
         */
        final int[] sorts;

        Screen(Activity activity, String command, String rowsKey, String nameKey, int nameId, int... sorts) {
            this.activity = activity;
            this.command = command;
            this.rowsKey = rowsKey;
            this.nameKey = nameKey;
            this.nameId = nameId;
            this.sorts = sorts;
        }

        /**
         * Asks for one page of six rows, sorted by sortType, at the position stored in myLat and
         * myLng. These are the same page size and position the screen asks with, so the answer
         * matches what the screen shows.
         */
        JSONArray page(String sortType, int page) {
            return data(command, "sortType", sortType, "lat", (String) SharedPreferencesUtil.getParams("myLat", ""),
                    "lng", (String) SharedPreferencesUtil.getParams("myLng", ""), "page", String.valueOf(page), "perPage", "6")
                    .getJSONArray(rowsKey);
        }

        /**
         * Joins pages 1 to pages in order; names("1", 2) gives up to twelve names, the first six
         * being page 1.
         */
        List<String> names(String sortType, int pages) {
            List<String> names = new ArrayList<>();
            for (int page = 1; page <= pages; page++) {
                names.addAll(BrowseTest.names(page(sortType, page), nameKey));
            }
            return names;
        }

        /**
         * What the screen shows now: one bound row per adapter item, read by nameId.
         */
        List<String> shown() {
            return rows(activity, R.id.pullView, nameId);
        }
    }

    /** The aunt list and the store list, each opened from the home page. */
    private static Screen[] lists() throws Exception {
        // Both screens open from one launched home page. tap consumes each started intent in turn,
        // so the aunt list must be opened before the store list.
        Activity main = StartTest.launch();
        return new Screen[]{
                new Screen(tap(main, R.id.life_aunt, AuntListActivity.class), "HouseAdminAll", "details", "mobile_no", R.id.item_tel,
                        R.id.rdb011, R.id.rdb022, R.id.rdb033),
                new Screen(tap(main, R.id.life_city, CityStoreActivity.class), "GetMerchantList", "merchantList", "domestic_name", R.id.item_name,
                        R.id.rdb01, R.id.rdb02, R.id.rdb03)};
    }

    // ---- the jobs ----

    @Test
    public void allServicesSwitchesPanesAndOpensServices() throws Exception {
        Activity main = StartTest.launch();
        ((GridView) main.findViewById(R.id.btnGridView)).performItemClick(null, 0, 0);
        // Tapping the first home grid cell starts the all-services screen; firstTypeId in its
        // intent names the category it opens on.
        AllServiceActivity all = next(main, AllServiceActivity.class);
        String typeId = all.getIntent().getStringExtra("firstTypeId");
        ListView left = (ListView) all.findViewById(R.id.leftView);
        // The left list shows the GetHotImage categories followed by the ServiceCategoryBigType
        // ones, in that order.
        List<String> types = names(data("GetHotImage").getJSONArray("ServiceCategory"), "name");
        types.addAll(names(data("ServiceCategoryBigType").getJSONArray("ServiceCategory"), "name"));
        assertEquals(types, texts(left.getAdapter(), left, R.id.item_tv));

        // The home category's sections, led by its recommended services; a service name opens its page.
        ListView right = (ListView) all.findViewById(R.id.rightView);
        assertEquals(View.VISIBLE, right.getVisibility());
        // These are the right pane's sections for the opening category; the adapter shows one
        // extra header before them.
        JSONArray sections = data("ServiceCategoryType", "id", typeId).getJSONArray("Service_Category");
        List<String> titles = names(sections, "name");
        // Position 0 of the right pane is the recommended header, so n sections give n + 1 titles.
        titles.add(0, "推荐服务");
        assertEquals(titles, texts(right.getAdapter(), right, R.id.item_tv_top));
        List<String> recommended = new ArrayList<>();
        // Recommended services are gathered across every section in order, keeping only
        // third-level rows whose is_recommend is the string 1.
        for (Object section : sections) {
            for (Object three : ((JSONObject) section).getJSONArray("threelevel")) {
                if ("1".equals(((JSONObject) three).getString("is_recommend"))) {
                    recommended.add(((JSONObject) three).getString("name"));
                }
            }
        }
        // The grid at position 0 holds the recommended services, and the grid at position 1 holds
        // the first section's services.
        GridView recommendGrid = (GridView) right.getAdapter().getView(0, null, right).findViewById(R.id.item_gridView);
        assertEquals(recommended, texts(recommendGrid.getAdapter(), recommendGrid, R.id.item_three_tv));
        GridView grid = (GridView) right.getAdapter().getView(1, null, right).findViewById(R.id.item_gridView);
        JSONObject service = sections.getJSONObject(0).getJSONArray("threelevel").getJSONObject(0);
        View name = grid.getAdapter().getView(0, null, grid);
        assertEquals(service.getString("name"), text(name, R.id.item_three_tv));
        // Clicking the bound cell must start the service page with that service's id.
        name.performClick();
        assertEquals(service.getString("id"), next(all, ServiceIntroActivity.class).getIntent().getStringExtra("id"));

        // The hot type switches the right pane to the hot grid.
        left.performItemClick(null, 0, 0);
        // settle lets the hot services load before the panes are checked.
        settle();
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(View.VISIBLE, all.findViewById(R.id.hot_lly).getVisibility());
        GridView hot = (GridView) all.findViewById(R.id.right_gridView);
        JSONArray hotServices = data("GetHotService").getJSONArray("hot_service");
        assertEquals(names(hotServices, "name"), texts(hot.getAdapter(), hot, R.id.item_tv));
        // The second hot service is tapped on its image, and its id must reach the service page.
        hot.getAdapter().getView(1, null, hot).findViewById(R.id.item_img).performClick();
        assertEquals(hotServices.getJSONObject(1).getString("id"), next(all, ServiceIntroActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void servicePageShowsDetailAddressPagedReviewsAndSiblingServices() throws Exception {
        // Signed in, so data sends the stored sid and the address request is asked as the same
        // user the page uses.
        loginDemo();
        Activity main = StartTest.launch();
        ((GridView) main.findViewById(R.id.hot_gridView)).performItemClick(null, 0, 0);
        ServiceIntroActivity intro = next(main, ServiceIntroActivity.class);
        String id = intro.getIntent().getStringExtra("id");
        // The detail asked directly with the same id is what each text on the page is checked
        // against.
        JSONObject detail = data("ServiceCategoryDetailed", "id", id);
        assertEquals(detail.getString("name"), text(intro, R.id.ser_name));
        assertEquals("¥" + detail.getString("price"), text(intro, R.id.ser_price));
        // average_score times 20, cut to an int: 4.5 gives 90 and the text 90%, and 4.47 gives
        // 89.4, cut to 89.
        int percent = new BigDecimal(detail.getString("average_score")).multiply(new BigDecimal(20)).intValue();
        assertEquals(percent + "%", text(intro, R.id.tv_fen));
        assertEquals(detail.getString("evaluate_num") + "人评价了此产品", text(intro, R.id.tv_remarkNum));
        // The introduction is split on the bar character, and each part is one list row. The class
        // [|] matches a literal bar; a bare | would match the empty string and split between every
        // character.
        assertEquals(detail.getString("introduction").split("[|]").length, ((ListView) intro.findViewById(R.id.listView)).getCount());
        JSONObject address = data("UserAddressDefault", "default", "1").getJSONArray("User_Address").getJSONObject(0);
        // The address line is the default address's description followed directly by its address,
        // with nothing between.
        assertEquals(address.getString("description") + address.getString("address"), text(intro, R.id.tv_addr));

        // Its reviews: score, count and ten a page.
        RemarkListActivity remarks = tap(intro, R.id.ser_remark, RemarkListActivity.class);
        // Review page 1, ten a page, is asked with the service's id under service_category_id.
        JSONObject page1 = data("EvaluateDisplay", "service_category_id", id, "page", "1", "perPage", "10");
        assertEquals(detail.getString("evaluate_num") + "人评价此服务", text(remarks, R.id.tv_personNum));
        // Here the average times 20 keeps two decimals: 4.5 gives 90.00%.
        assertEquals(String.format("%.2f%%", new BigDecimal(page1.getString("evaluate_average")).multiply(new BigDecimal(20))),
                text(remarks, R.id.tv_zongfen));
        List<String> contents = names(page1.getJSONArray("evaluate_all"), "content");
        assertEquals(contents, rows(remarks, R.id.remark_pullView, R.id.item_content));
        scrollToEnd(remarks, R.id.remark_pullView);
        // After load more, page 2 is appended. The total must equal evaluate_num, so the two pages
        // hold every review of the service.
        contents.addAll(names(data("EvaluateDisplay", "service_category_id", id, "page", "2", "perPage", "10").getJSONArray("evaluate_all"), "content"));
        assertEquals(Integer.parseInt(detail.getString("evaluate_num")), contents.size());
        assertEquals(contents, rows(remarks, R.id.remark_pullView, R.id.item_content));

        // The order dialog lists the services beside this one, this one chosen.
        intro.findViewById(R.id.tv_creatOrder).performClick();
        settle();
        // The order dialog is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup tags = (ViewGroup) dialog.findViewById(R.id.flowLayout);
        JSONArray siblings = data("GetServiceThree", "t_parent_id", detail.getString("parent_id")).getJSONArray("three_Service_Category");
        // There must be more than one sibling, so the selected check below tells one tag from the
        // others.
        assertTrue(siblings.size() > 1);
        assertEquals(siblings.size(), tags.getChildCount());
        for (int i = 0; i < siblings.size(); i++) {
            assertEquals(siblings.getJSONObject(i).getString("name"), ((TextView) tags.getChildAt(i)).getText().toString());
            // Only the tag whose id equals this service's id is selected.
            assertEquals(id.equals(siblings.getJSONObject(i).getString("id")), tags.getChildAt(i).isSelected());
        }
        assertEquals(detail.getString("name"), ((TextView) dialog.findViewById(R.id.dialog_name)).getText().toString());
    }

    @Test
    public void auntsNearThePositionOpenAnAuntWithInfoAndPagedReviews() throws Exception {
        // The aunt list is first in lists and opens at sortType 1.
        Screen aunts = lists()[0];
        JSONArray near = aunts.page("1", 1);
        assertEquals(aunts.names("1", 1), aunts.shown());
        // Id 100 is the new aunt placed at the position, so it leads the nearest-first order.
        assertEquals("100", near.getJSONObject(0).getString("id"));
        aunts.activity.findViewById(R.id.base_right).performClick();
        // The right header button opens search set to aunts through its searchWhitch extra.
        assertEquals("aunt", next(aunts.activity, SearchActivity.class).getIntent().getStringExtra("searchWhitch"));

        // Row 0 is aunt 100, whose page is then checked against UserAuntDetails for admin_id 100.
        tapRow(aunts.activity, R.id.pullView, 0);
        AuntDetailActivity aunt = next(aunts.activity, AuntDetailActivity.class);
        JSONObject info = data("UserAuntDetails", "admin_id", "100").getJSONObject("user_info");
        assertEquals(info.getString("mobile_no"), text(aunt, R.id.tv_tel));
        assertEquals("闲", text(aunt, R.id.tv_state));
        assertEquals(info.getString("domestic_name"), text(aunt, R.id.tv_company));
        // Service names are joined by a full-width comma, in serviceArray order.
        assertEquals(String.join("，", names(info.getJSONArray("serviceArray"), "name")), text(aunt, R.id.tv_serStr));

        // The reviews tab loads page 1 of the aunt's reviews.
        aunt.findViewById(R.id.tv_remarks).performClick();
        settle();
        List<String> reviews = names(data("EvaluateSee", "house_admin_id", "100", "page", "1", "perPage", "10").getJSONArray("evaluate"), "content");
        assertEquals(reviews, rows(aunt, R.id.pullView, R.id.item_content));
        scrollToEnd(aunt, R.id.pullView);
        reviews.addAll(names(data("EvaluateSee", "house_admin_id", "100", "page", "2", "perPage", "10").getJSONArray("evaluate"), "content"));
        // More than ten rows proves that a second page was appended and not just page 1 shown
        // again.
        assertTrue(reviews.size() > 10);
        assertEquals(reviews, rows(aunt, R.id.pullView, R.id.item_content));
    }

    @Test
    public void storesNearThePositionOpenAStoreWithInfoAndPagedReviews() throws Exception {
        Screen stores = lists()[1];
        // The stores' first page, six rows, must begin with 新门店0, the store added at the position.
        assertEquals(stores.names("1", 1), stores.shown());
        assertEquals("新门店0", stores.shown().get(0));
        stores.activity.findViewById(R.id.base_right).performClick();
        assertEquals("city", next(stores.activity, SearchActivity.class).getIntent().getStringExtra("searchWhitch"));

        tapRow(stores.activity, R.id.pullView, 0);
        // Row 0 opens store 100, which is checked against GetMerchantDetail with merchanId 100.
        CityDetailActivity store = next(stores.activity, CityDetailActivity.class);
        JSONObject merchant = data("GetMerchantDetail", "merchanId", "100").getJSONObject("merchant");
        assertEquals(merchant.getString("domestic_mobile"), text(store, R.id.city_tel));
        assertEquals("营业中", text(store, R.id.city_state));
        assertEquals("已接" + merchant.getString("service_num") + "单", text(store, R.id.city_num));
        assertEquals(merchant.getString("introduction"), text(store, R.id.tv_intro));
        // The flow layout holds one tag per entry in service_array.
        assertEquals(merchant.getJSONArray("service_array").size(), ((ViewGroup) store.findViewById(R.id.city_flowLayout)).getChildCount());

        store.findViewById(R.id.tv_remarks).performClick();
        settle();
        // Store reviews are asked by domestic_id, ten a page, and page 2 is checked after load
        // more just as for the aunt.
        List<String> reviews = names(data("GetMerchantEvaluate", "domestic_id", "100", "page", "1", "perPage", "10").getJSONArray("evaluate"), "content");
        assertEquals(reviews, rows(store, R.id.pullView, R.id.item_content));
        scrollToEnd(store, R.id.pullView);
        reviews.addAll(names(data("GetMerchantEvaluate", "domestic_id", "100", "page", "2", "perPage", "10").getJSONArray("evaluate"), "content"));
        assertTrue(reviews.size() > 10);
        assertEquals(reviews, rows(store, R.id.pullView, R.id.item_content));
    }

    @Test
    public void searchFromHomeFindsAuntsThenPagedStores() throws Exception {
        // The home search box opens search, and the first search runs among aunts, the spinner's
        // first choice.
        SearchActivity search = tap(StartTest.launch(), R.id.main_search, SearchActivity.class);
        search(search, "长沙");
        JSONArray aunts = data("SearchHome", "keyWord", "长沙").getJSONArray("details");
        assertEquals(names(aunts, "mobile_no"), rows(search, R.id.search_pull, R.id.item_tel));
        // Aunt rows in search hide their order button.
        assertEquals(View.GONE, row(search, R.id.search_pull, 0).findViewById(R.id.item_tv_xiadan).getVisibility());

        ((Spinner) search.findViewById(R.id.main_search_sp)).setSelection(1);
        // Spinner position 1 switches search to stores; settle lets that change take effect before
        // searching.
        settle();
        search(search, "北京");
        // Store search pages hold two rows, so two pages give four names.
        List<String> stores = names(data("SearchMerchant", "keyWord", "北京", "page", "1", "perPage", "2").getJSONArray("merchantList"), "domestic_name");
        assertEquals(stores, rows(search, R.id.search_pull, R.id.item_name));
        scrollToEnd(search, R.id.search_pull);
        List<String> twoPages = new ArrayList<>(stores);
        twoPages.addAll(names(data("SearchMerchant", "keyWord", "北京", "page", "2", "perPage", "2").getJSONArray("merchantList"), "domestic_name"));
        assertEquals(4, twoPages.size());
        assertEquals(twoPages, rows(search, R.id.search_pull, R.id.item_name));
        // A pull starts again from page 1, which leaves only its two rows.
        pullDown(search, R.id.search_pull);
        assertEquals(stores, rows(search, R.id.search_pull, R.id.item_name));
        // Row 1 after the pull is page 1's second store, whose id must reach the store page as
        // merchanId.
        tapRow(search, R.id.search_pull, 1);
        assertEquals(data("SearchMerchant", "keyWord", "北京", "page", "1", "perPage", "2").getJSONArray("merchantList").getJSONObject(1).getString("id"),
                next(search, CityDetailActivity.class).getIntent().getStringExtra("merchanId"));
    }

    @Test
    public void allReviewsPageAndAPhotoOpensItsImageAlsoAfterARefresh() throws Exception {
        // The home page's more-reviews link opens all reviews, ten a page.
        AllRemarkActivity all = tap(StartTest.launch(), R.id.main_more_remark, AllRemarkActivity.class);
        JSONArray page1 = data("GetAllUserEvaluate", "page", "1", "perPage", "10").getJSONArray("evaluateList");
        JSONArray page2 = data("GetAllUserEvaluate", "page", "2", "perPage", "10").getJSONArray("evaluateList");
        List<String> contents = names(page1, "content");
        assertEquals(contents, rows(all, R.id.remark_pullView, R.id.item_content));
        scrollToEnd(all, R.id.remark_pullView);
        contents.addAll(names(page2, "content"));
        assertEquals(contents, rows(all, R.id.remark_pullView, R.id.item_content));

        // Position 10 is page 2's first review, reached by binding it because it is not on screen.
        // Its first photo opens the image screen with that review's pic0 path.
        row(all, R.id.remark_pullView, 10).findViewById(R.id.item_img01).performClick();
        Intent image = shadowOf(all).getNextStartedActivity();
        assertEquals(page2.getJSONObject(0).getJSONObject("pic").getString("pic0"), image.getStringExtra("imgPath"));
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, image).setup().get();
        // Clicking the image closes the viewer.
        viewer.findViewById(R.id.iimmgg).performClick();
        assertTrue(viewer.isFinishing());

        // A new review comes first after a pull, and its photo is the one that opens.
        server.db.table("evaluations").add(review("300", "2099-01-01 10:00:00", "2"));
        // The review dated 2099 is newer than any other, so after the pull it leads page 1.
        pullDown(all, R.id.remark_pullView);
        assertEquals("评价300", rows(all, R.id.remark_pullView, R.id.item_content).get(0));
        row(all, R.id.remark_pullView, 0).findViewById(R.id.item_img01).performClick();
        // The path opened for the new review's photo is the server's url for its file.
        assertEquals(server.db.url("files/p300.png"), shadowOf(all).getNextStartedActivity().getStringExtra("imgPath"));
    }

    // ---- the rules they rest on ----

    /** Load more appends the next page; a pull, a new sort and a new position start again from page 1. */
    @Test
    public void listsAppendPagesAndStartAgainOnRefreshSortOrPosition() throws Exception {
        // The same steps run on the aunt list and then on the store list.
        for (Screen screen : lists()) {
            assertEquals(screen.names("1", 1), screen.shown());
            // Load more appends page 2, up to twelve rows in all.
            scrollToEnd(screen.activity, R.id.pullView);
            assertEquals(screen.names("1", 2), screen.shown());
            // A pull drops back to page 1 only, and the next load more brings page 2 again rather
            // than page 3.
            pullDown(screen.activity, R.id.pullView);
            assertEquals(screen.names("1", 1), screen.shown());
            scrollToEnd(screen.activity, R.id.pullView);
            assertEquals(screen.names("1", 2), screen.shown());

            // sorts[2] is sortType 3, and choosing it starts that sort from its page 1.
            screen.activity.findViewById(screen.sorts[2]).performClick();
            settle();
            assertEquals(screen.names("3", 1), screen.shown());
            scrollToEnd(screen.activity, R.id.pullView);
            assertEquals(screen.names("3", 2), screen.shown());

            // After img_location the list matches sortType 1 page 1 again, and load more continues
            // from there.
            screen.activity.findViewById(R.id.img_location).performClick();
            settle();
            assertEquals(screen.names("1", 1), screen.shown());
            scrollToEnd(screen.activity, R.id.pullView);
            assertEquals(screen.names("1", 2), screen.shown());
        }
    }

    /** Each sort button orders the list as its label says: nearest, best score, most served. */
    @Test
    public void sortButtonsOrderAsLabelled() throws Exception {
        for (Screen screen : lists()) {
            // Sort fields by index are 0 distance, 1 average_score and 2 service_num, matching
            // sortType 1 to 3.
            String[] keys = {"distance", "average_score", "service_num"};
            // The third label differs between the aunt list and the store list.
            String[] labels = {"距离最近", "评分最高", screen.command.equals("HouseAdminAll") ? "服务最多" : "接单最多"};
            // Runs from sortType 3 down to 1. The list opens on sortType 1, so starting from the
            // other end makes every click a change of sort.
            for (int s = 2; s >= 0; s--) {
                RadioButton button = (RadioButton) screen.activity.findViewById(screen.sorts[s]);
                assertEquals(labels[s], button.getText().toString());
                button.performClick();
                settle();
                String sortType = String.valueOf(s + 1);
                assertEquals(screen.names(sortType, 1), screen.shown());
                // Two pages are joined so the order is also checked across the page break.
                JSONArray all = screen.page(sortType, 1);
                all.addAll(screen.page(sortType, 2));
                for (int i = 1; i < all.size(); i++) {
                    // Values are compared as BigDecimal, so 10 sorts after 9 and 4.5 equals 4.50,
                    // unlike string order.
                    int order = new BigDecimal(all.getJSONObject(i - 1).getString(keys[s])).compareTo(new BigDecimal(all.getJSONObject(i).getString(keys[s])));
                    // Nearest first ascends, while score and count descend; equal neighbours pass
                    // either way.
                    assertTrue(labels[s] + " " + i, s == 0 ? order <= 0 : order >= 0);
                }
            }
        }
    }

    /** Search from the store list: an empty keyword is caught, a keyword keeps only what matches, nothing found shows tv_noData. */
    @Test
    public void searchCatchesEmptyKeywordFiltersAndShowsNoData() throws Exception {
        Screen[] lists = lists();
        // Search opened from the store list searches stores.
        SearchActivity search = tap(lists[1].activity, R.id.base_right, SearchActivity.class);
        // A keyword of one space shows the toast, leaves no rows and does not show tv_noData.
        search(search, " ");
        assertEquals("请输入搜索内容", lastToast());
        assertEquals(0, list(search, R.id.search_pull).getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.tv_noData).getVisibility());

        search(search, "中关村");
        // Exactly one store matches this keyword.
        assertEquals("[安心月嫂中关村店]", rows(search, R.id.search_pull, R.id.item_name).toString());
        search(search, "没有这家店");
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_noData).getVisibility());
        // With no match the empty text replaces the list.
        assertEquals(View.GONE, search.findViewById(R.id.search_pull).getVisibility());

        SearchActivity aunts = tap(lists[0].activity, R.id.base_right, SearchActivity.class);
        // Aunt search matches by mobile number.
        search(aunts, "13911110002");
        assertEquals("[13911110002]", rows(aunts, R.id.search_pull, R.id.item_tel).toString());
        search(aunts, "没有这位阿姨");
        assertEquals(View.VISIBLE, aunts.findViewById(R.id.tv_noData).getVisibility());
    }

    // ---- failed requests and seams (issue 17) ----

    private static final String RETRY = "网络状况不佳，请重试。";

    /** The service page and its reviews end a failed load with a message; its dialog loads the services it failed to load when opened again. */
    @Test
    public void servicePageFailuresEndWithAMessageAndItsDialogLoadsItsServicesLater() throws Exception {
        loginDemo();
        Activity main = StartTest.launch();
        ((GridView) main.findViewById(R.id.hot_gridView)).performItemClick(null, 0, 0);
        // The intent is kept so the service page can be built twice, once while requests fail and
        // once after.
        Intent open = shadowOf(main).getNextStartedActivity();
        server.down = true;
        ServiceIntroActivity failed = Robolectric.buildActivity(ServiceIntroActivity.class, open).setup().get();
        // With server.down the page's load ends with the retry toast.
        settle();
        assertEquals(RETRY, lastToast());
        // Toasts are cleared so the next check sees the review screen's own toast and not this
        // one.
        ShadowToast.reset();
        failed.findViewById(R.id.ser_remark).performClick();
        next(failed, RemarkListActivity.class);
        assertEquals(RETRY, lastToast());

        server.down = false;
        // A second service page is built from the same intent, now with requests answered.
        ServiceIntroActivity intro = Robolectric.buildActivity(ServiceIntroActivity.class, open).setup().get();
        settle();
        // Requests fail only for the dialog's services, so it opens with no tags.
        server.down = true;
        intro.findViewById(R.id.tv_creatOrder).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup tags = (ViewGroup) dialog.findViewById(R.id.flowLayout);
        assertEquals(0, tags.getChildCount());
        server.down = false;
        // Closed and opened again once requests work, the same dialog's tag group fills, which is
        // why the tags read earlier are checked again.
        dialog.findViewById(R.id.img_close).performClick();
        intro.findViewById(R.id.tv_creatOrder).performClick();
        settle();
        JSONObject detail = data("ServiceCategoryDetailed", "id", open.getStringExtra("id"));
        assertEquals(data("GetServiceThree", "t_parent_id", detail.getString("parent_id")).getJSONArray("three_Service_Category").size(),
                tags.getChildCount());
        assertEquals(detail.getString("name"), ((TextView) dialog.findViewById(R.id.dialog_name)).getText().toString());
    }

    /** The aunt page: a failed load ends with a message, failed reviews and services load later, a failed order frees its button. */
    @Test
    public void auntPageFailuresEndWithAMessageAndWhatFailedLoadsLater() throws Exception {
        loginDemo();
        SharedPreferencesUtil.setParams("nick_name", "演示用户");
        // The aunt page is built straight from an intent carrying admin_id 100.
        Intent open = new Intent().putExtra("admin_id", "100");
        server.down = true;
        Robolectric.buildActivity(AuntDetailActivity.class, open).setup();
        settle();
        assertEquals(RETRY, lastToast());

        server.down = false;
        AuntDetailActivity aunt = Robolectric.buildActivity(AuntDetailActivity.class, open).setup().get();
        settle();
        aunt.findViewById(R.id.tv_remarks).performClick();
        settle();
        // Load more fails once. The next one, with requests answered, must bring page 2, so the
        // rows are exactly pages 1 and 2 with nothing lost or repeated.
        server.down = true;
        scrollToEnd(aunt, R.id.pullView);
        server.down = false;
        scrollToEnd(aunt, R.id.pullView);
        List<String> reviews = names(data("EvaluateSee", "house_admin_id", "100", "page", "1", "perPage", "10").getJSONArray("evaluate"), "content");
        reviews.addAll(names(data("EvaluateSee", "house_admin_id", "100", "page", "2", "perPage", "10").getJSONArray("evaluate"), "content"));
        assertEquals(reviews, rows(aunt, R.id.pullView, R.id.item_content));

        // The order dialog opened while requests fail has no services.
        server.down = true;
        aunt.findViewById(R.id.tv_xiadan).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup tags = (ViewGroup) dialog.findViewById(R.id.flowLayout);
        assertEquals(0, tags.getChildCount());
        server.down = false;
        dialog.findViewById(R.id.img_close).performClick();
        aunt.findViewById(R.id.tv_xiadan).performClick();
        settle();
        assertEquals(data("GetHouseAdminService", "house_admin_id", "100").getJSONArray("service_result").size(), tags.getChildCount());
        // The confirm request fails, and the button must end enabled so it can be tapped again.
        server.down = true;
        View confirm = dialog.findViewById(R.id.dialog_tv_creatOrder);
        confirm.performClick();
        settle();
        assertTrue(confirm.isEnabled());
    }

    /** More than nine types, none of them the requested one: the list shows them all, the ninth has sections and the last the hot grid; failures end with a message. */
    @Test
    public void allServicesTapsByFirstOrLastRuleAndEndFailuresWithAMessage() throws Exception {
        // A copy of category row 7 with id 9 adds one more type.
        JSONObject extra = (JSONObject) server.db.table("categories").getJSONObject(7).clone();
        extra.put("id", "9");
        extra.put("name", "新服务");
        server.db.table("categories").add(extra);
        // The finally removes the added row whatever the outcome, since the server's tables are
        // shared by every test in the class.
        try {
            int count = data("GetHotImage").getJSONArray("ServiceCategory").size() + data("ServiceCategoryBigType").getJSONArray("ServiceCategory").size();
            // firstTypeId 99 matches no type, so the screen opens with none of them chosen.
            AllServiceActivity all = Robolectric.buildActivity(AllServiceActivity.class,
                    new Intent().putExtra("firstTypeId", "99").putExtra("firstTypeImg", "")).setup().get();
            settle();
            ListView left = (ListView) all.findViewById(R.id.leftView);
            assertEquals(count, left.getCount());
            // Position 8, the ninth type, shows the section pane.
            left.performItemClick(null, 8, 8);
            settle();
            assertEquals(View.VISIBLE, all.findViewById(R.id.rightView).getVisibility());
            // The last position shows the hot grid.
            left.performItemClick(null, count - 1, count - 1);
            settle();
            assertEquals(View.VISIBLE, all.findViewById(R.id.hot_lly).getVisibility());

            server.down = true;
            // With requests failing, both an ordinary type and the hot type end with the toast;
            // the reset between them makes the second check need a new toast.
            left.performItemClick(null, 1, 1);
            settle();
            assertEquals(RETRY, lastToast());
            ShadowToast.reset();
            left.performItemClick(null, 0, 0);
            settle();
            assertEquals(RETRY, lastToast());
        } finally {
            server.db.table("categories").remove(extra);
        }
    }

    /** A failed load-more of aunts or of all reviews ends the load with the message, and the next one brings that page. */
    @Test
    public void failedLoadMoreEndsAndTheNextBringsThatPage() throws Exception {
        Activity main = StartTest.launch();
        // Built without sort ids, since this test never changes the sort.
        Screen aunts = new Screen(tap(main, R.id.life_aunt, AuntListActivity.class), "HouseAdminAll", "details", "mobile_no", R.id.item_tel);
        server.down = true;
        // A failed load-more shows the toast. The next one, with requests answered, brings page 2,
        // so the list is exactly pages 1 and 2.
        scrollToEnd(aunts.activity, R.id.pullView);
        assertEquals(RETRY, lastToast());
        server.down = false;
        scrollToEnd(aunts.activity, R.id.pullView);
        assertEquals(aunts.names("1", 2), aunts.shown());

        AllRemarkActivity all = tap(main, R.id.main_more_remark, AllRemarkActivity.class);
        server.down = true;
        scrollToEnd(all, R.id.remark_pullView);
        server.down = false;
        scrollToEnd(all, R.id.remark_pullView);
        List<String> contents = names(data("GetAllUserEvaluate", "page", "1", "perPage", "10").getJSONArray("evaluateList"), "content");
        contents.addAll(names(data("GetAllUserEvaluate", "page", "2", "perPage", "10").getJSONArray("evaluateList"), "content"));
        assertEquals(contents, rows(all, R.id.remark_pullView, R.id.item_content));
    }

    /** The aunt list takes a fix without an address, and stops locating once closed. */
    @Test
    public void auntListTakesAFixWithoutAddressAndStopsLocatingWhenClosed() {
        // Built directly rather than from home, so its location client and receiver are new.
        ActivityController<AuntListActivity> controller = Robolectric.buildActivity(AuntListActivity.class).setup();
        AuntListActivity aunts = controller.get();
        aunts.findViewById(R.id.img_location).performClick();
        settle();
        // A network location with latitude and longitude set but no address.
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        aunts.locationReceiver.onReceiveLocation(fix);
        settle();
        // The location text then shows only its prefix.
        assertEquals("当前:", text(aunts, R.id.tv_location));

        // Once the screen is destroyed, a new location request must leave myCurAddr as set here.
        controller.pause().stop().destroy();
        SharedPreferencesUtil.setParams("myCurAddr", "关闭时");
        aunts.locationClient.requestLocation();
        // Idling the main looper runs anything the request posted before the value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关闭时", SharedPreferencesUtil.getParams("myCurAddr", ""));
    }

    // ---- issue 18: stores and search ----

    /** A failed store page says so and ends the loading, the next load-more asks for that page again, and a failed pull keeps the rows usable. */
    @Test
    public void failedStorePageIsToldAndLoadedAgainLater() throws Exception {
        Screen stores = lists()[1];
        server.down = true;
        // Page 2 fails with the toast, and the next load-more asks for page 2 again.
        scrollToEnd(stores.activity, R.id.pullView);
        assertEquals("网络状况不佳，请重试。", lastToast());
        server.down = false;
        scrollToEnd(stores.activity, R.id.pullView);
        assertEquals(stores.names("1", 2), stores.shown());

        // A failed pull keeps the twelve rows, so row 6, page 2's first store, still opens that
        // store.
        server.down = true;
        pullDown(stores.activity, R.id.pullView);
        server.down = false;
        tapRow(stores.activity, R.id.pullView, 6);
        assertEquals(stores.page("1", 2).getJSONObject(0).getString("id"), next(stores.activity, CityDetailActivity.class).getIntent().getStringExtra("merchanId"));
    }

    /** A store list that had to locate stops locating when it is closed: a later fix changes nothing. */
    @Test
    public void storeListStopsLocatingWhenClosed() {
        ActivityController<CityStoreActivity> controller = Robolectric.buildActivity(CityStoreActivity.class).setup();
        // settle lets the first location come in, which gives the location text its prefix.
        settle();
        CityStoreActivity stores = controller.get();
        assertTrue(text(stores, R.id.tv_location).startsWith("当前:"));
        controller.pause().stop().destroy();
        ((TextView) stores.findViewById(R.id.tv_location)).setText("");
        // After destroy, the cleared text must stay empty when a location is asked for again.
        stores.locationClient.requestLocation();
        settle();
        assertEquals("", text(stores, R.id.tv_location));
    }

    /** A failed aunt search and a failed store search each say so once, and a row still shown opens what it shows. */
    @Test
    public void failedSearchesAreToldAndShownRowsStillOpen() throws Exception {
        SearchActivity search = tap(StartTest.launch(), R.id.main_search, SearchActivity.class);
        // Spinner position 0 searches aunts and opens AuntDetailActivity with admin_id; position 1
        // searches stores and opens CityDetailActivity with merchanId.
        String[] keys = {"admin_id", "merchanId"};
        String[] ids = {data("SearchHome", "keyWord", "长沙").getJSONArray("details").getJSONObject(0).getString("id"),
                data("SearchMerchant", "keyWord", "北京", "page", "1", "perPage", "2").getJSONArray("merchantList").getJSONObject(0).getString("id")};
        Class<?>[] pages = {AuntDetailActivity.class, CityDetailActivity.class};
        for (int i = 0; i < 2; i++) {
            ((Spinner) search.findViewById(R.id.main_search_sp)).setSelection(i);
            settle();
            // A first search with requests answered fills the rows that are tapped after the
            // failing search.
            search(search, i == 0 ? "长沙" : "北京");
            server.down = true;
            // The toast count is read just before the failing search, so exactly one new toast is
            // required.
            int toasts = ShadowToast.shownToastCount();
            search(search, i == 0 ? "长沙" : "北京");
            assertEquals("网络状况不佳，请重试。", lastToast());
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            server.down = false;
            tapRow(search, R.id.search_pull, 0);
            // asSubclass turns the Class<?> into a Class of Activity, the type next needs.
            assertEquals(ids[i], next(search, pages[i].asSubclass(Activity.class)).getIntent().getStringExtra(keys[i]));
        }
    }

    /** On a store's page a failed default address is told once, and a failed review page ends the loading so more loads later. */
    @Test
    public void storePageFailuresAreToldAndReviewsLoadOnAfterwards() {
        // With requests failing from the start, the store page's first loads end with the toast.
        server.down = true;
        CityDetailActivity store = Robolectric.buildActivity(CityDetailActivity.class, new Intent().putExtra("merchanId", "100")).setup().get();
        settle();
        assertEquals("网络状况不佳，请重试。", lastToast());
        server.down = false;
        store.findViewById(R.id.tv_remarks).performClick();
        settle();
        // A failed review page must end the loading, so the next load more with requests answered
        // brings page 2 once.
        server.down = true;
        scrollToEnd(store, R.id.pullView);
        server.down = false;
        scrollToEnd(store, R.id.pullView);
        List<String> reviews = names(data("GetMerchantEvaluate", "domestic_id", "100", "page", "1", "perPage", "10").getJSONArray("evaluate"), "content");
        reviews.addAll(names(data("GetMerchantEvaluate", "domestic_id", "100", "page", "2", "perPage", "10").getJSONArray("evaluate"), "content"));
        assertEquals(reviews, rows(store, R.id.pullView, R.id.item_content));
    }

    /** A store's reviews, made again after a second page was loaded, start from page 1 and show each review once. */
    @Test
    public void storeReviewsMadeAgainShowEachReviewOnce() {
        // Page 2 of the store's reviews is loaded before the fragment is made again.
        CityDetailActivity store = Robolectric.buildActivity(CityDetailActivity.class, new Intent().putExtra("merchanId", "100")).setup().get();
        settle();
        store.findViewById(R.id.tv_remarks).performClick();
        settle();
        scrollToEnd(store, R.id.pullView);
        FragmentManager fragments = store.getSupportFragmentManager();
        Fragment remarks = null;
        // The reviews fragment is found among the manager's fragments. If there were none, detach
        // would throw on null.
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof CityDetailRemarkFragment) {
                remarks = fragment;
            }
        }
        // Detaching and attaching with commitNow tears down and rebuilds the fragment's view at
        // once.
        fragments.beginTransaction().detach(remarks).commitNow();
        fragments.beginTransaction().attach(remarks).commitNow();
        settle();
        List<String> page1 = names(data("GetMerchantEvaluate", "domestic_id", "100", "page", "1", "perPage", "10").getJSONArray("evaluate"), "content");
        // Only page 1 may show, with no review repeated from the two pages loaded before.
        assertEquals(page1, rows(store, R.id.pullView, R.id.item_content));
    }
}
