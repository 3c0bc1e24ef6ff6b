/*
 * Robolectric tests of the order screens opened from the Mine tab: the five status lists, order
 * detail, tracking, cancel, remind, complete with an extra amount, delete, review with a photo, my
 * reviews and coupons. LISTS and ENTRIES are parallel and indexed by tab 0–4; the same index is
 * the ViewPager position and each page fragment's "position" argument, which page() uses to find a
 * page's list. row() gives the RecyclerView a fixed layout size so that view holders exist to read
 * and click. Results are checked both on screen and in the server's data through server.db and
 * call(command(...)); after a child screen returns a result, answer(parent, child) delivers it
 * before the parent is checked.
 */
package com.galbedex.homemarking.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galbedex.homemarking.AppTest;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.photoutil.CropPicActivity;
import com.galbedex.homemarking.ui.fragment.OrderFragment;
import com.galbedex.homemarking.ui.main.ConfirmActivity;
import com.galbedex.homemarking.ui.main.ImageActivity;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.ui.main.LogisticsActivity;
import com.galbedex.homemarking.ui.main.MainActivity;
import com.galbedex.homemarking.ui.main.OrderDetailActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;
import com.zcolin.gui.pullrecyclerview.hfooter.DefRefreshHeader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static com.galbedex.homemarking.ui.mine.WalletTest.answer;
import static com.galbedex.homemarking.ui.mine.WalletTest.mine;
import static com.galbedex.homemarking.ui.mine.WalletTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders from the Mine tab: the five lists, detail, track, cancel, remind, complete, delete, review; my reviews and coupons. */
public class MyOrdersTest extends AppTest {
    /**
     * Index i names the server command behind tab i: unpaid, waiting to be accepted, waiting for
     * service, waiting for review, cancelled.
     */
    private static final String[] LISTS = {"OrderNoPay", "OrderWaitingList", "OrderPendingService", "OrderPendingEvaluation", "OrderCancel"};
    /**
     * Mine's entry buttons in the same tab order as LISTS.
     */
    private static final int[] ENTRIES = {R.id.rdb_topay, R.id.rdb_toreceive, R.id.rdb_toserve, R.id.rdb_toremark, R.id.rdb_todel};

    /** Page 1 of a tab's list as the server answers it. */
    private static JSONArray serverList(String sid, int tab) {
        // No page argument is sent, so this is the first page the list loads on a refresh.
        return call(command(LISTS[tab], sid)).getJSONObject("data").getJSONArray("order");
    }

    private static String state(String orderId) {
        // Reads the status straight from the server's orders table, so a check sees the stored
        // value even when the screen still shows the old one.
        return server.db.find("orders", "id", orderId).getString("order_status");
    }

    /** OrderActivity as the Mine tab's entry for the tab opens it. */
    private static OrderActivity orders(int tab) {
        // Opening from Mine also checks that the entry selected its own pager position.
        OrderActivity orders = open(mine().get(), ENTRIES[tab], OrderActivity.class).get();
        assertEquals(tab, ((ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem());
        return orders;
    }

    /** The list shown by the pager's page for the tab (or any pager's page n). */
    private static PullRecyclerView page(FragmentActivity host, int n, int listId) {
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            // Every fragment in the manager must carry arguments, or getArguments() is null and
            // this throws.
            if (page.getArguments().getInt("position") == n) {
                return (PullRecyclerView) page.getView().findViewById(listId);
            }
        }
        // A pager only builds pages near the current one, so asking for a page far from it ends
        // here.
        throw new AssertionError("page " + n + " not built");
    }

    private static PullRecyclerView tab(OrderActivity orders, int n) {
        return page(orders, n, R.id.myorer_pullview);
    }

    private static int rows(PullRecyclerView list) {
        // The count comes from the adapter, so rows not laid out are counted too.
        return list.getRecyclerView().getAdapter().getItemCount();
    }

    private static View row(PullRecyclerView list, int position) {
        RecyclerView view = list.getRecyclerView();
        // Without a layout pass Robolectric creates no view holders; the 8000-pixel-high exact
        // size lays out every row of a short list.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
        // findViewHolderForAdapterPosition returns null for a row outside the laid-out area, and
        // .itemView then throws.
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls a short list window to its end, as a user's swipe up does. */
    private static void scrollToEnd(PullRecyclerView list) {
        RecyclerView view = list.getRecyclerView();
        // A 600-pixel window is shorter than the list, so scrolling it can reach the end and make
        // the list load its next page.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 600);
        // 100000 is far past any list length; the RecyclerView stops at its end.
        view.scrollBy(0, 100000);
        settle();
    }

    /** The labels of a row's visible buttons. */
    private static String buttons(View row) {
        StringBuilder labels = new StringBuilder();
        // Fixed order: delete, then remark, then confirm, so for example "取消订单,去支付," means remark
        // and confirm are shown.
        for (int id : new int[]{R.id.item_del, R.id.item_remark, R.id.item_sure}) {
            if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                // Each visible label ends in ',', and a row with no visible button gives "".
                labels.append(text(row, id)).append(',');
            }
        }
        return labels.toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debouncer takes the next tap
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // Checks the captured intent targets the expected class before building it, so a wrong
        // target fails here with a clear message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private static String dialogTitle() {
        // The dialog's title view is found through its window's decor view.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title);
    }

    @Test
    public void eachMineEntryOpensItsTabWithTheServersOrdersAndTheirButtons() {
        String sid = loginDemo();
        for (int tab = 0; tab < LISTS.length; tab++) {
            JSONArray expected = serverList(sid, tab);
            OrderActivity orders = orders(tab);
            PullRecyclerView list = tab(orders, tab);
            // The message names the command, so a failed tab is easy to tell apart.
            assertEquals(LISTS[tab], expected.size(), rows(list));
            for (int i = 0; i < expected.size(); i++) {
                JSONObject order = expected.getJSONObject(i);
                String status = order.getString("order_status");
                View row = row(list, i);
                assertEquals("订单号：" + order.getString("order_sn"), text(row, R.id.item_orderId));
                // The unpaid tab shows "price"; the other tabs show "order_amount".
                assertEquals("¥" + order.getString(tab == 0 ? "price" : "order_amount"), text(row, R.id.item_total_price));
                // Expected buttons per tab; on tab 2 a status "7" order offers no action and any
                // other offers remind, and on tab 3 status "4" offers confirm and any other offers
                // review.
                String[] byTab = {"取消订单,去支付,", "取消订单,", "7".equals(status) ? "暂无更多操作," : "催单,",
                        "4".equals(status) ? "确认完成," : "去评价,", "删除订单,"};
                assertEquals(LISTS[tab] + " " + status, byTab[tab], buttons(row));
            }
            row(list, 0).performClick();
            Intent next = shadowOf(orders).getNextStartedActivity();
            String orderId = expected.getJSONObject(0).getString("order_id");
            // An unpaid row goes to payment with the extra "orderId"; rows on the other tabs go to
            // detail with "order_id".
            if (tab == 0) {
                assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(orderId, next.getStringExtra("orderId"));
            } else {
                assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(orderId, next.getStringExtra("order_id"));
            }
        }
    }

    @Test
    public void pullRefreshesFromPageOneAndScrollingToTheEndAppendsTheNextPage() {
        String sid = loginDemo();
        OrderActivity orders = orders(0);
        PullRecyclerView list = tab(orders, 0);
        int before = rows(list);
        // Adds 11 unpaid orders through the server command, enough that the list needs a second
        // page.
        for (int i = 0; i < 11; i++) {
            JSONObject order = command("DealServiceOrder", sid);
            order.put("addressId", "1");
            order.put("categoryId", "3");
            // A code of "1" means the server created the order.
            assertEquals("1", call(order).getString("code"));
        }
        // A refresh starts again from page one.
        list.refresh(); // pulled down
        settle();
        // After the refresh only 10 rows are shown, so one page holds 10 orders.
        assertEquals(10, rows(list));
        // The first row is the first order of the server's page one.
        assertEquals("订单号：" + serverList(sid, 0).getJSONObject(0).getString("order_sn"), text(row(list, 0), R.id.item_orderId));
        scrollToEnd(list);
        // One scroll to the end appends exactly one page, so this holds only while before + 11 is
        // at most 20.
        assertEquals(before + 11, rows(list));

        // my reviews page the same way
        for (int i = 0; i < 9; i++) {
            JSONObject review = new JSONObject();
            review.put("id", server.db.nextId("evaluations"));
            review.put("user_id", "1");
            review.put("grade", "5.0");
            review.put("content", "好评" + i);
            review.put("pic", new JSONObject());
            review.put("add_time", "2001-01-0" + (i + 1) + " 10:00:00");
            server.db.table("evaluations").add(review);
        }
        int reviews = call(command("GetUserEvaluate", sid)).getJSONObject("data").getJSONArray("Evaluate").size();
        RemarkedActivity remarked = open(mine().get(), R.id.mine_topjed, RemarkedActivity.class).get();
        PullRecyclerView remarks = (PullRecyclerView) remarked.findViewById(R.id.myorer_pullview);
        // Page one of my reviews must be full, 10 rows, for the scroll below to load more.
        assertEquals(10, reviews);
        assertEquals(10, rows(remarks));
        scrollToEnd(remarks);
        // After the scroll the list holds every stored review.
        assertEquals(server.db.table("evaluations").size(), rows(remarks));
        // The added review with the earliest time, "好评0", ends the list.
        assertEquals("好评0", text(row(remarks, rows(remarks) - 1), R.id.item_content));
    }

    /** The detail of the first 待服务 order, opened by tapping its row. */
    private static OrderDetailActivity detailOfFirstInService() {
        OrderActivity orders = orders(2);
        // Opens the first row on tab 2, waiting for service.
        row(tab(orders, 2), 0).performClick();
        return build(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void detailShowsTheOrderAndCallsNavigatesAndTracks() {
        String sid = loginDemo();
        String orderId = serverList(sid, 2).getJSONObject(0).getString("order_id");
        OrderDetailActivity detail = detailOfFirstInService();
        JSONObject req = command("GetOrderDetail", sid);
        req.put("order_id", orderId);
        // Asks the server for the same order's detail, to compare with the screen.
        JSONObject data = call(req).getJSONObject("data");
        JSONObject order = data.getJSONObject("order");
        // Name and mobile are joined by two spaces.
        assertEquals(order.getString("consignee") + "  " + order.getString("mobile"), text(detail, R.id.tv_name));
        assertEquals("地址：" + order.getString("country") + order.getString("address"), text(detail, R.id.tv_addr));
        assertEquals("服务类型：" + order.getString("name"), text(detail, R.id.tv_service));
        assertEquals("¥" + order.getString("price"), text(detail, R.id.tv_price));
        assertEquals("¥" + order.getString("order_amount"), text(detail, R.id.tv_actual_price));
        assertEquals("订单编号：" + order.getString("order_sn"), text(detail, R.id.tv_orderId));
        // The pay method label is a fixed text.
        assertEquals("支付方式：支付宝支付", text(detail, R.id.tvPayCode));
        // The status label for this tab's first order is 已接单, "accepted".
        assertEquals("已接单", text(detail, R.id.tv_states));
        assertEquals(order.getString("add_time"), text(detail, R.id.tv_time));

        String worker = data.getString("house_mobile_no");
        assertFalse(worker.isEmpty());
        // The call button dials the worker's number with ACTION_DIAL.
        click(detail, R.id.lly_call);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + worker, dial.getDataString());
        click(detail, R.id.lly_map);
        // No navigation app is installed in the test environment, so the map button shows this
        // toast instead of starting one.
        assertEquals("请先安装导航软件", lastToast());
        click(detail, R.id.lly_Logistics);
        Intent track = shadowOf(detail).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), track.getComponent().getClassName());
        // Tracking gets the order id and the worker's mobile as extras.
        assertEquals(orderId, track.getStringExtra("orderId"));
        assertEquals(worker, track.getStringExtra("mobile_no"));
    }

    @Test
    public void trackShowsTheOrderItsWorkerAndTheTimeline() {
        String sid = loginDemo();
        OrderDetailActivity detail = detailOfFirstInService();
        click(detail, R.id.lly_Logistics);
        // Built from the intent the detail screen started, with its extras.
        LogisticsActivity track = build(LogisticsActivity.class, shadowOf(detail).getNextStartedActivity());
        JSONObject req = command("OrderTrack", sid);
        // Reuses the order id the tracking screen received, so the server answer is for the same
        // order.
        req.put("order_id", track.getIntent().getStringExtra("orderId"));
        JSONObject data = call(req).getJSONObject("data");
        assertEquals(data.getJSONObject("information").getString("order_sn"), text(track, R.id.tv_orderId));
        assertEquals("已接单", text(track, R.id.tv_state));
        assertEquals(data.getJSONObject("house").getString("name"), text(track, R.id.tv_name));
        JSONArray steps = data.getJSONArray("result");
        PullRecyclerView timeline = (PullRecyclerView) track.findViewById(R.id.pullView);
        assertEquals(steps.size(), rows(timeline));
        View newest = row(timeline, 0);
        // Row 0 is the first step of the server's result array, shown with the green marker.
        assertEquals(steps.getJSONObject(0).getString("Remarks"), text(newest, R.id.item_content));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.item_img_sgreen).getVisibility());

        // The phone icon first asks with a dialog titled with the worker's mobile; only OK dials.
        click(track, R.id.img_tel);
        String mobile = data.getJSONObject("house").getString("mobile_no");
        assertEquals(mobile, dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals("tel:" + mobile, shadowOf(track).getNextStartedActivity().getDataString());
    }

    @Test
    public void cancelNeedsAReasonThenMovesTheOrderToTheCancelledList() {
        String sid = loginDemo();
        String orderId = serverList(sid, 0).getJSONObject(0).getString("order_id");
        OrderActivity orders = orders(0);
        PullRecyclerView list = tab(orders, 0);
        // Row count before cancelling, so the list must shrink by one.
        int count = rows(list);
        // On the unpaid tab item_remark is the cancel button.
        row(list, 0).findViewById(R.id.item_remark).performClick();
        settle();
        assertEquals("确定要取消此订单？", dialogTitle());
        // Confirming the dialog opens OrderCancelActivity to choose reasons.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        OrderCancelActivity cancel = build(OrderCancelActivity.class, shadowOf(orders).getNextStartedActivity());
        // Submitting with no reason only shows a toast and keeps the screen open.
        click(cancel, R.id.btn_sub);
        assertEquals("请选择取消的理由", lastToast());
        assertFalse(cancel.isFinishing());

        ListView reasons = (ListView) cancel.findViewById(R.id.order_cancel_listview);
        // Selects list positions 1 and 2.
        for (int i : new int[]{1, 2}) {
            reasons.performItemClick(null, i, i);
        }
        click(cancel, R.id.btn_sub);
        // Delivers the cancel screen's result so the orders screen updates.
        answer(orders, cancel);
        // A cancelled order is stored with status "-1".
        assertEquals("-1", state(orderId));
        // Positions 1 and 2 are stored as reason ids "2,3".
        assertEquals("2,3", server.db.find("orders", "id", orderId).getString("cancel_reason_id"));
        assertEquals(count - 1, rows(list));
        // The cancelled list must contain the order's id.
        assertTrue(serverList(sid, 4).toJSONString().contains("\"order_id\":\"" + orderId + "\""));

        // a paid order in 待接单 is offered for cancelling with today's count
        row(tab(orders, 1), 0).findViewById(R.id.item_remark).performClick();
        settle();
        // After the cancel above, the confirmation on tab 1 adds the count of orders cancelled
        // today, here 1.
        assertEquals("确定要取消此订单？\n今天已取消1单", dialogTitle());
    }

    @Test
    public void remindShowsTheServersAnswer() {
        loginDemo();
        PullRecyclerView list = tab(orders(2), 2);
        // On tab 2 item_sure is the remind button, shown as 催单 unless the status is "7".
        TextView remind = (TextView) row(list, 0).findViewById(R.id.item_sure);
        assertEquals("催单", remind.getText().toString());
        remind.performClick();
        settle();
        // The toast shows the server's answer to the first reminder.
        assertEquals("已提醒服务人员尽快上门", lastToast());
        remind.performClick();
        settle();
        // A second reminder gets the server's refusal as the toast.
        assertEquals("您已催过单了，请稍后再试", lastToast());
    }

    @Test
    public void confirmWithAnAmountGoesToTheExtraPaymentAndWithZeroCompletes() {
        String sid = loginDemo();
        JSONArray expected = serverList(sid, 3);
        int at = 0;
        // Finds the first tab-3 order in status "4"; with none the loop runs past the array and
        // throws.
        while (!"4".equals(expected.getJSONObject(at).getString("order_status"))) {
            at++;
        }
        String orderId = expected.getJSONObject(at).getString("order_id");
        OrderActivity orders = orders(3);
        PullRecyclerView list = tab(orders, 3);

        row(list, at).findViewById(R.id.item_sure).performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.dialog_content)).setText("20");
        // An amount of 20 goes to payment for the extra charge, with the flag and the amount as
        // extras.
        amount.findViewById(R.id.dialog_ok).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("weikuan", false));
        assertEquals("20", pay.getStringExtra("weikuanMoney"));
        assertEquals(orderId, pay.getStringExtra("orderId"));
        // The status stays "4" until the extra amount is paid.
        assertEquals("4", state(orderId));

        // The dialog object from the first tap is used again for the second tap.
        row(list, at).findViewById(R.id.item_sure).performClick();
        ((EditText) amount.findViewById(R.id.dialog_content)).setText("0");
        amount.findViewById(R.id.dialog_ok).performClick();
        settle();
        // An amount of 0 completes the order, status "5", with no payment.
        assertEquals("5", state(orderId));
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, detail.getStringExtra("order_id"));
        // The completed row now offers only review.
        assertEquals("去评价,", buttons(row(list, at)));
        OrderDetailActivity shown = build(OrderDetailActivity.class, detail); // the review can start from here too
        click(shown, R.id.tv_toRemark);
        // The detail screen starts the review for a result.
        Intent review = shadowOf(shown).getNextStartedActivityForResult().intent;
        assertEquals(PressRemarkActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(orderId, review.getStringExtra("orderId"));
    }

    @Test
    public void deleteAsksThenRemovesTheOrder() {
        String sid = loginDemo();
        String orderId = serverList(sid, 4).getJSONObject(0).getString("order_id");
        PullRecyclerView list = tab(orders(4), 4);
        int count = rows(list);
        row(list, 0).findViewById(R.id.item_del).performClick();
        assertEquals("确定要删除此订单？", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        settle();
        assertEquals(count - 1, rows(list));
        assertFalse(serverList(sid, 4).toJSONString().contains("\"order_id\":\"" + orderId + "\""));
    }

    @Test
    public void reviewWithAPhotoShowsInMyReviewsAndTheServicesReviews() throws Exception {
        String sid = loginDemo();
        JSONArray expected = serverList(sid, 3);
        int at = 0;
        // Picks the first tab-3 order in status "5", which offers review.
        while (!"5".equals(expected.getJSONObject(at).getString("order_status"))) {
            at++;
        }
        String orderId = expected.getJSONObject(at).getString("order_id");
        OrderActivity orders = orders(3);
        // On such a row item_sure opens PressRemarkActivity.
        row(tab(orders, 3), at).findViewById(R.id.item_sure).performClick();
        PressRemarkActivity press = build(PressRemarkActivity.class, shadowOf(orders).getNextStartedActivity());

        click(press, R.id.img_add);
        // Chooses the album, which starts an ACTION_PICK for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_album).performClick();
        Intent pick = shadowOf(press).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a 64x48 green PNG into the app's files dir to stand as the picked picture.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file's uri as the pick result; the screen answers by starting the crop
        // screen.
        shadowOf(press).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(press).getNextStartedActivityForResult().intent;
        CropPicActivity crop = build(CropPicActivity.class, cropIntent);
        click(crop, R.id.crop_save_btn);
        // Saving the crop hands the image back to the review screen, which then shows the first
        // image slot.
        answer(press, crop);
        assertEquals(View.VISIBLE, press.findViewById(R.id.img01_rll).getVisibility());

        ((RatingBar) press.findViewById(R.id.rating)).setRating(4);
        ((EditText) press.findViewById(R.id.ed_remark)).setText("阿姨做得很仔细");
        click(press, R.id.btn_pressRemark);
        // Submits the rating and text; the toast reads "reviewed".
        settle();
        assertEquals("已评价", lastToast());
        answer(orders, press);
        // A reviewed order is stored with status "6".
        assertEquals("6", state(orderId));
        // After the review returns, the orders screen opens the order's detail.
        assertEquals(orderId, shadowOf(orders).getNextStartedActivity().getStringExtra("order_id"));

        // The newest review is first in the user's review list.
        JSONObject mine = call(command("GetUserEvaluate", sid)).getJSONObject("data").getJSONArray("Evaluate").getJSONObject(0);
        assertEquals("阿姨做得很仔细", mine.getString("content"));
        // A rating of 4 is stored as "4.0".
        assertEquals("4.0", mine.getString("grade"));
        String pic = mine.getJSONObject("pic").getString("pic0");
        // The uploaded picture's path contains "files/"; the message shows the stored value on
        // failure.
        assertTrue(pic, pic.contains("files/"));
        JSONObject display = command("EvaluateDisplay", sid);
        // The service's review list is read by the order's service_id.
        display.put("service_category_id", server.db.find("orders", "id", orderId).getString("service_id"));
        assertEquals("阿姨做得很仔细", call(display).getJSONObject("data").getJSONArray("evaluate_all").getJSONObject(0).getString("content"));

        RemarkedActivity remarked = open(mine().get(), R.id.mine_topjed, RemarkedActivity.class).get();
        View first = row((PullRecyclerView) remarked.findViewById(R.id.myorer_pullview), 0);
        assertEquals("阿姨做得很仔细", text(first, R.id.item_content));
        assertEquals(4f, ((RatingBar) first.findViewById(R.id.item_rating)).getRating(), 0);
        // Tapping the first image opens ImageActivity with the same stored path.
        first.findViewById(R.id.item_img01).performClick();
        Intent image = shadowOf(remarked).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(pic, image.getStringExtra("imgPath"));
    }

    private static final String RETRY = "网络状况不佳，请重试。";

    private static int headerHeight(PullRecyclerView list) {
        // The pull list's first child is its refresh header; a visible height of 0 means the
        // refresh ended.
        return ((DefRefreshHeader) list.getChildAt(0)).getVisibleHeight();
    }

    @Test
    public void failedLoadsShowTheNetworkMessageOnceAndEndTheRefresh() {
        String sid = loginDemo();
        String orderId = serverList(sid, 1).getJSONObject(0).getString("order_id");
        OrderActivity orders = orders(1);
        PullRecyclerView list = tab(orders, 1);
        server.down = true;
        // Unlike refresh(), this runs the pull gesture, so the header must shrink back after the
        // failure.
        list.refreshWithPull(); // pulled down
        settle();
        assertEquals(RETRY, lastToast());
        assertEquals(0, headerHeight(list));
        // Each failing action is checked on a fresh toast, so a message left from an earlier step
        // cannot pass the check.
        ShadowToast.reset();
        // Cancelling on tab 1 asks the server for today's count first, so it fails too with the
        // server down.
        row(list, 0).findViewById(R.id.item_remark).performClick(); // 取消订单 asks for today's count
        settle();
        assertEquals(RETRY, lastToast());
        ShadowToast.reset();
        // The detail screen is built directly with an order id, and its load fails.
        build(OrderDetailActivity.class, new Intent(orders, OrderDetailActivity.class).putExtra("order_id", orderId));
        assertEquals(RETRY, lastToast());
        ShadowToast.reset();
        // My reviews is built directly, and its first load must both show the message and end the
        // refresh.
        RemarkedActivity remarked = Robolectric.buildActivity(RemarkedActivity.class).setup().get();
        settle();
        assertEquals(RETRY, lastToast());
        assertEquals(0, headerHeight((PullRecyclerView) remarked.findViewById(R.id.myorer_pullview)));
    }

    @Test
    public void aRefreshAnsweredWithAnExpiredSessionKeepsTheRowsOpenable() {
        String sid = loginDemo();
        String orderId = serverList(sid, 1).getJSONObject(0).getString("order_id");
        OrderActivity orders = orders(1);
        PullRecyclerView list = tab(orders, 1);
        // Appending "x" leaves a session id the server does not accept.
        SharedPreferencesUtil.setParams("sid", sid + "x");
        list.refresh(); // pulled down
        settle();
        // The rejected session sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        row(list, 0).performClick();
        // The rows loaded earlier are kept and still open their detail.
        assertEquals(orderId, shadowOf(orders).getNextStartedActivity().getStringExtra("order_id"));
    }

    @Test
    public void theOrdersTabKeepsFivePagesWhenItsViewIsMadeAgain() {
        loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        click(main, R.id.rdb_order);
        settle();
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment tab = null;
        // Keeps the last OrderFragment in the manager's list.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof OrderFragment) {
                tab = f;
            }
        }
        // Detaching and attaching destroys and rebuilds the fragment's view, as happens when it is
        // shown again.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        settle();
        TabLayout tabs = (TabLayout) tab.getView().findViewById(R.id.tabLayout);
        // The rebuilt view still has exactly five tabs, the last one 全部订单.
        assertEquals(5, tabs.getTabCount());
        assertEquals("全部订单", tabs.getTabAt(4).getText().toString());
    }

    @Test
    public void cameraAsksForStorageSurvivesRecreationAndAFailedUploadTakesNoSlot() throws Exception {
        loginDemo();
        // Order id "1" is enough for this screen; no list is involved.
        ActivityController<PressRemarkActivity> screen = Robolectric.buildActivity(PressRemarkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PressRemarkActivity.class).putExtra("orderId", "1")).setup();
        PressRemarkActivity press = screen.get();
        click(press, R.id.img_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera).performClick();
        // Without the permission, the camera choice asks for storage access.
        assertTrue(Arrays.asList(shadowOf(press).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Grants camera and storage and mounts storage, so the second camera choice goes ahead.
        shadowOf(press.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(press, R.id.img_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera).performClick();
        Intent camera = shadowOf(press).getNextStartedActivityForResult().intent;
        // The capture intent names the output file in EXTRA_OUTPUT; the test writes the photo
        // there itself.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(shot)) { // the camera app's part
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.recreate(); // the system made the screen again while the camera was in front
        press = screen.get();
        // The camera's result comes with an empty intent, so the rebuilt screen must still know
        // the photo path.
        shadowOf(press).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent cropIntent = shadowOf(press).getNextStartedActivityForResult().intent;
        // The crop intent carries the same path, which shows the path survived recreation.
        assertEquals(shot.getPath(), cropIntent.getStringExtra("PATH"));

        // Two uploads of the same crop, first with the server down and then up.
        for (boolean down : new boolean[]{true, false}) {
            server.down = down;
            CropPicActivity crop = build(CropPicActivity.class, cropIntent);
            click(crop, R.id.crop_save_btn);
            answer(press, crop);
        }
        assertEquals(View.VISIBLE, press.findViewById(R.id.img01_rll).getVisibility());
        // Only the first slot is shown, so the failed upload took no image slot.
        assertEquals(View.GONE, press.findViewById(R.id.img02_rll).getVisibility());
    }

    @Test
    public void couponsShowEachStateWithItsCount() {
        String sid = loginDemo();
        MyCouponActivity coupons = open(mine().get(), R.id.mine_rll_coupon, MyCouponActivity.class).get();
        TabLayout tabs = (TabLayout) coupons.findViewById(R.id.tabLayout);
        String[] names = {"未使用", "已使用", "已失效"};
        // Server type codes in the order of the tab names: "1" unused, "2" used, "0" expired.
        String[] types = {"1", "2", "0"};
        for (int i = 0; i < 3; i++) {
            ((ViewPager) coupons.findViewById(R.id.viewpager)).setCurrentItem(i); // swiped to the tab
            settle();
            JSONObject req = command("GetUserCouponList", sid);
            req.put("type", types[i]);
            JSONArray expected = call(req).getJSONObject("data").getJSONArray("couponList");
            // Each tab's title ends in its count in parentheses.
            assertEquals(names[i] + "(" + expected.size() + ")", tabs.getTabAt(i).getText().toString());
            // Coupon pages use R.id.pullview, not the order list id.
            PullRecyclerView list = page(coupons, i, R.id.pullview);
            assertEquals(expected.size(), rows(list));
            // Each state needs at least one coupon, or getJSONObject(0) and row(list, 0) fail.
            assertEquals(expected.getJSONObject(0).getString("name"), text(row(list, 0), R.id.item_name));
        }
    }
}
