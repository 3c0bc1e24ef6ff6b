/*
 * Robolectric tests that drive booking, order confirmation, payment and coupon claiming across the
 * app's screens, checked against the test server held in `server`. Expected names, prices, counts
 * and balances are read from the same commands the app sends, or from `server.db`, so assertions
 * follow the seed data rather than fixed numbers. The helpers chain screens: a page starts
 * another, `next` builds it from the recorded intent, the test acts on it, and `answer` hands its
 * result back to the starter. `server.down` makes requests fail while set, and tests that add or
 * change rows in shared tables set them back in `finally` blocks.
 */
package com.galbedex.homemarking.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galbedex.homemarking.AppTest;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.AddrBean;
import com.galbedex.homemarking.ui.mine.AddrListActivity;
import com.galbedex.homemarking.ui.mine.MyCouponActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: booking a service, an aunt or a store, the confirmation with its coupon, paying, and claiming coupons. */
public class OrderingTest extends AppTest {

    /** Builds the screen that `from` started last, with its first answers in. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the oldest recorded start off the queue, so two calls in a
        // row see two different starts; if nothing was started the intent is null and getComponent
        // throws before the assert.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() carries the screen through create, start and resume with the same intent the
        // page built, so the extras it reads are exactly those the page put in.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Without settle() the screen's first requests could still be unanswered when the caller
        // starts asserting on its views.
        settle();
        return controller;
    }

    /** Hands the result of the finished screen back to the one that started it for a result. */
    static void answer(Activity caller, Activity finished) {
        // A screen that is not finishing has no settled result, so handing its result code over
        // would be meaningless; this catches a screen that stayed open.
        assertTrue(finished.isFinishing());
        // receiveResult matches the pending request by the finished screen's own intent, so this
        // works only when the caller started it for a result with that intent; the code and result
        // intent reach the caller's onActivityResult.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** A tap; the looper then runs what it posted (ButterKnife takes no second tap before that). */
    static void click(View view) {
        view.performClick();
        // performClick only queues what the listener posts; idling the main looper runs it so the
        // next tap is taken and effects are visible.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(View list, int position) {
        RecyclerView recycler = ((PullRecyclerView) list).getRecyclerView();
        // measure(0, 0) passes an unspecified spec for both sides; layout then gives a fixed 1080
        // by 5000 area so the adapter creates and binds holders. Without a layout
        // findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 5000);
        // A position not laid out in those 5000 pixels, or beyond the item count, gives a null
        // holder and the itemView access throws.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String balance(String sid) {
        // The balance stays a string; callers wrap it in BigDecimal so subtractions compare
        // exactly.
        return call(command("UsersUserMoneyqQuery", sid)).getJSONObject("data").getString("money");
    }

    private static JSONObject order(String id) {
        return server.db.find("orders", "id", id);
    }

    /** A new unpaid order for the service at the demo user's default address, as the service page creates it. */
    private static String newOrder(String sid, String serviceId) {
        JSONObject req = command("DealServiceOrder", sid);
        // Address "1" and the given category id are the only order fields set; the answer's
        // data.orderId names the new unpaid order.
        req.put("addressId", "1");
        req.put("categoryId", serviceId);
        return call(req).getJSONObject("data").getString("orderId");
    }

    /** The confirmation of an unpaid order, opened as the 待付款 list opens it. */
    private static ActivityController<ConfirmActivity> confirm(String orderId) {
        // The two extras mirror those the unpaid-order list passes, so the screen starts from an
        // order id alone rather than from a service and address.
        ActivityController<ConfirmActivity> controller = Robolectric.buildActivity(ConfirmActivity.class, new Intent()
                .putExtra("isNeedGetData", true).putExtra("orderId", orderId)).setup();
        settle();
        return controller;
    }

    /** The order's coupons: "couponList" usable, "noUseCoupon" not. */
    private static JSONObject coupons(String sid, String orderId) {
        // Both lists come from one call; callers read "couponList" size for the usable count shown
        // on the confirmation.
        JSONObject req = command("GetOrderAvailableCoupon", sid);
        req.put("orderId", orderId);
        return call(req).getJSONObject("data");
    }

    /** Submits by balance and enters the pay password in the dialog. */
    private static void payByBalance(Activity confirm, String password) {
        // Choosing pay_baidu before submitting is what makes submit open the password dialog that
        // the next step reads.
        click(confirm.findViewById(R.id.pay_baidu));
        click(confirm.findViewById(R.id.tv_submit));
        // The latest alert dialog is the one submit just opened; the password field inside it is
        // filled before the positive button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.xianjin_id)).setText(password);
        // The button is pressed directly rather than via click(), and settle() then lets the
        // payment request and its answer complete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps 确定 under the coupon lists. */
    private static void chooseCoupon(UserCouponActivity coupons) {
        // The confirm button has no id used here: it is taken as the last child of the view
        // pager's parent, so a layout change that moves it breaks every caller.
        ViewGroup screen = (ViewGroup) coupons.findViewById(R.id.viewpager).getParent();
        // No looper idle follows; callers go straight to answer(), which asserts the screen is
        // finishing.
        screen.getChildAt(screen.getChildCount() - 1).performClick();
    }

    /** A new unused coupon of the demo user, 5 off any order; a test sets it used when done. */
    private static JSONObject userCoupon(String id) {
        // Status "1" marks the coupon unused, favourable "5" is the amount off, and zero condition
        // and type ids leave it open to any order, per the doc comment.
        JSONObject coupon = JSON.parseObject("{\"user_id\":\"1\",\"status\":\"1\",\"name\":\"满减券\",\"favourable\":\"5\","
                + "\"condition\":\"0\",\"service_type_id\":\"0\",\"domestic_id\":\"0\",\"invalid_time\":\"2099-12-31\"}");
        coupon.put("id", id);
        coupon.put("coupon_id", id);
        // The row goes into the shared table itself, so the caller must set its status to "2" when
        // done or later tests would count an extra usable coupon.
        server.db.table("user_coupons").add(coupon);
        return coupon;
    }

    private static int rows(View list) {
        // Reads the adapter's count directly, so no layout is needed, unlike row().
        return ((PullRecyclerView) list).getRecyclerView().getAdapter().getItemCount();
    }

    /** Taps 下单 on a booking page and 确定 in its dialog; returns the dialog. */
    private static Dialog orderFromDialog(Activity page, int orderButton) {
        // The first tap opens the booking dialog; settle() lets its content load before the dialog
        // is fetched.
        click(page.findViewById(orderButton));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // dialog_tv_creatOrder is the 确定 that creates the order; callers then read the new order's
        // confirmation through next().
        click(dialog.findViewById(R.id.dialog_tv_creatOrder));
        settle();
        return dialog;
    }

    @Test
    public void serviceBookedFromItsPageAtTheChosenAddress() throws Exception {
        String sid = loginDemo();
        Activity main = StartTest.launch();
        // The home grid is fed by this same command, so item 0 of home_show_service is the service
        // the grid's first cell opens.
        JSONArray hot = call(command("GetHomePageService", null)).getJSONObject("data").getJSONArray("home_show_service");
        ((GridView) main.findViewById(R.id.hot_gridView)).performItemClick(null, 0, 0);
        JSONObject service = server.db.find("services", "id", hot.getJSONObject(0).getString("id"));
        ServiceIntroActivity intro = next(main, ServiceIntroActivity.class).get();

        click(intro.findViewById(R.id.tv_addr));
        AddrListActivity addresses = next(intro, AddrListActivity.class).get();
        // Row 1 of the address list is expected to be address id "2", which the next lines compare
        // against.
        row(addresses.findViewById(R.id.addrPullView), 1).performClick();
        answer(intro, addresses);
        JSONObject address = server.db.find("addresses", "id", "2");
        assertEquals(address.getString("description") + address.getString("address"), text(intro, R.id.tv_addr));

        Dialog dialog = orderFromDialog(intro, R.id.tv_creatOrder);
        assertEquals(service.getString("name"), text(dialog.getWindow().getDecorView(), R.id.dialog_name));
        // The dialog closes once the order is made, before the confirmation opens.
        assertFalse(dialog.isShowing());
        ConfirmActivity confirm = next(intro, ConfirmActivity.class).get();
        JSONArray orders = server.db.table("orders");
        // New orders are appended, so the last row of the table is the one just created;
        // order_status "0" means unpaid in these tests.
        JSONObject created = orders.getJSONObject(orders.size() - 1);
        assertEquals("0", created.getString("order_status"));
        assertEquals(service.getString("id"), created.getString("service_id"));
        assertEquals(address.getString("consignee"), text(confirm, R.id.addr_name));
        assertEquals(address.getString("mobile"), text(confirm, R.id.addr_tel));
        assertEquals(address.getString("description") + address.getString("address"), text(confirm, R.id.addr_tv));
        assertEquals("订单号：" + created.getString("order_sn"), text(confirm, R.id.item_orderId));
        assertEquals(service.getString("name"), text(confirm, R.id.comfirm_name));
        assertEquals("¥" + service.getString("price"), text(confirm, R.id.comfirm_price));
        assertEquals("¥" + service.getString("price") + "元", text(confirm, R.id.tv_totalMoney));
        // The count in the label equals the server's usable list for this order, whatever the seed
        // coupons are.
        assertEquals("可使用优惠劵(" + coupons(sid, created.getString("id")).getJSONArray("couponList").size() + ")", text(confirm, R.id.comfirm_coupon));
    }

    /** Each booking page asks for an address before its dialog opens (a guest has none). */
    @Test
    public void bookingWithoutAnAddressAsksForOne() {
        // The three arrays run in parallel: page class, the extra that names its subject, and its
        // order button.
        Class<?>[] pages = {ServiceIntroActivity.class, AuntDetailActivity.class, CityDetailActivity.class};
        String[] keys = {"id", "admin_id", "merchanId"};
        int[] buttons = {R.id.tv_creatOrder, R.id.tv_xiadan, R.id.tv_xiadan};
        for (int i = 0; i < pages.length; i++) {
            // No login precedes this, so the guest has no address and the page must refuse before
            // opening a dialog.
            Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), new Intent().putExtra(keys[i], "1")).setup().get();
            settle();
            click(page.findViewById(buttons[i]));
            assertEquals("请选择服务地址", lastToast());
            // Robolectric clears the latest dialog between tests, not between loop passes, so null
            // here means none of the pages opened one.
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void auntAndStoreBookedFromTheirDialogs() {
        String sid = loginDemo();
        SharedPreferencesUtil.setParams("nick_name", "演示用户"); // as the login stores it
        Class<?>[] pages = {AuntDetailActivity.class, CityDetailActivity.class};
        // Parallel per page: the extra naming the aunt or store, the command listing its services,
        // that command's id field, and the field the order stores the id in.
        String[] keys = {"admin_id", "merchanId"}, services = {"GetHouseAdminService", "GetMerchantService"},
                serviceKeys = {"house_admin_id", "domestic_id"}, orderKeys = {"admin_id", "merchant_id"};
        for (int i = 0; i < pages.length; i++) {
            Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), new Intent().putExtra(keys[i], "1")).setup().get();
            settle();
            orderFromDialog(page, R.id.tv_xiadan);
            ConfirmActivity confirm = next(page, ConfirmActivity.class).get();
            JSONArray orders = server.db.table("orders");
            JSONObject created = orders.getJSONObject(orders.size() - 1);
            // The new order records the aunt or store id "1" it was made from.
            assertEquals("1", created.getString(orderKeys[i]));
            JSONObject req = command(services[i], sid);
            req.put(serviceKeys[i], "1");
            // The booking dialog books the first service of the listing, so its id and name must
            // match the created order and the confirmation.
            JSONObject first = call(req).getJSONObject("data").getJSONArray("service_result").getJSONObject(0);
            assertEquals(first.getString("id"), created.getString("service_id"));
            assertEquals(first.getString("name"), text(confirm, R.id.comfirm_name));
            // The shown total is the order's own stored price with "元" appended.
            assertEquals("¥" + created.getString("price") + "元", text(confirm, R.id.tv_totalMoney));
        }
    }

    /** An aunt held by another order can't be booked (-131), nor paid for on an order made before she was taken. */
    @Test
    public void takenAuntIsRefused() {
        String sid = loginDemo();
        SharedPreferencesUtil.setParams("nick_name", "演示用户");
        // Counting first lets the test prove the refused booking added no order.
        int count = server.db.table("orders").size();
        Activity page = Robolectric.buildActivity(AuntDetailActivity.class, new Intent().putExtra("admin_id", "2")).setup().get();
        settle();
        orderFromDialog(page, R.id.tv_xiadan);
        assertEquals("该阿姨已有订单", lastToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        // Neither a screen start nor an order row follows the -131 answer.
        assertEquals(count, server.db.table("orders").size());

        // Aunt 5 of the unpaid order 13 is taken by a new order paid by balance.
        JSONObject req = command("DealServiceAdminOrder", sid);
        req.put("addressId", "1");
        req.put("categoryId", "1");
        req.put("adminId", "5");
        String taken = call(req).getJSONObject("data").getString("orderId");
        JSONObject check = command("Paypasd", sid);
        check.put("paypasd", DEMO_PASSWORD);
        assertEquals("1", call(check).getString("code"));
        JSONObject pay = command("OrderBalancePayment", sid);
        pay.put("order_id", taken);
        assertEquals("1", call(pay).getString("code"));
        // Order 13 predates the new one, so the refusal must come when paying, not when booking.
        ConfirmActivity confirm = confirm("13").get();
        // Alipay is chosen so no password dialog appears; the refusal is expected on submit alone.
        click(confirm.findViewById(R.id.pay_zfb));
        click(confirm.findViewById(R.id.tv_submit));
        settle();
        assertEquals("该阿姨已有订单", lastToast());
        // The order stays unpaid after the refusal.
        assertEquals("0", order("13").getString("order_status"));
    }

    @Test
    public void couponChosenAtConfirmationLowersWhatIsPaid() {
        String sid = loginDemo();
        String orderId = newOrder(sid, "1");
        JSONArray usable = coupons(sid, orderId).getJSONArray("couponList");
        ConfirmActivity confirm = confirm(orderId).get();
        assertEquals("可使用优惠劵(" + usable.size() + ")", text(confirm, R.id.comfirm_coupon));
        click(confirm.findViewById(R.id.lly_coupon));
        UserCouponActivity coupons = next(confirm, UserCouponActivity.class).get();
        TabLayout tabs = (TabLayout) coupons.findViewById(R.id.tabLayout);
        assertEquals("可使用优惠券(" + usable.size() + ")", tabs.getTabAt(0).getText().toString());
        assertEquals("不可使用优惠券(" + coupons(sid, orderId).getJSONArray("noUseCoupon").size() + ")", tabs.getTabAt(1).getText().toString());
        // Fragment 1 is the not-usable tab; its rows hide the radio button, the first child of
        // lly_bg, so nothing there can be chosen.
        View other = row(coupons.getSupportFragmentManager().getFragments().get(1).getView(), 0);
        assertEquals(View.GONE, ((ViewGroup) other.findViewById(R.id.lly_bg)).getChildAt(0).getVisibility()); // not to be chosen
        View usableTab = coupons.getSupportFragmentManager().getFragments().get(0).getView();
        // The first row() lays the tab out; the pull then rebinds the rows, and the radio button
        // pressed below belongs to the rebound row.
        row(usableTab, 0);
        // Pulled again, the rows are bound anew.
        ((PullRecyclerView) usableTab).refreshWithPull();
        settle();
        View first = row(usableTab, 0);
        ((ViewGroup) first.findViewById(R.id.lly_bg)).getChildAt(0).performClick(); // its radio button
        settle();
        chooseCoupon(coupons);
        answer(confirm, coupons);
        JSONObject coupon = usable.getJSONObject(0);
        // For example, a price of 100 and favourable 5 give 95, shown as "¥95.0" because
        // floatValue is joined to the string.
        BigDecimal total = new BigDecimal(order(orderId).getString("price")).subtract(new BigDecimal(coupon.getString("favourable")));
        assertEquals("-¥" + coupon.getString("favourable"), text(confirm, R.id.comfirm_coupon));
        assertEquals("¥" + total.floatValue(), text(confirm, R.id.tv_totalMoney));

        BigDecimal before = new BigDecimal(balance(sid));
        payByBalance(confirm, DEMO_PASSWORD);
        // Exactly the discounted total leaves the balance, not the full price.
        assertEquals(before.subtract(total), new BigDecimal(balance(sid)));
        // Status "2" marks the coupon used once the order is paid.
        assertEquals("2", server.db.find("user_coupons", "id", coupon.getString("id")).getString("status"));

        // An order that no coupon reaches: leaving the coupon screen says so.
        ConfirmActivity cheap = confirm(newOrder(sid, "11")).get();
        // Service 11 gets no usable coupon, so the label shows zero before the coupon screen is
        // opened.
        assertEquals("可使用优惠劵(0)", text(cheap, R.id.comfirm_coupon));
        click(cheap.findViewById(R.id.lly_coupon));
        UserCouponActivity none = next(cheap, UserCouponActivity.class).get();
        // Leaving through base_left without choosing is enough to turn the label into "无可用优惠券".
        click(none.findViewById(R.id.base_left));
        answer(cheap, none);
        assertEquals("无可用优惠券", text(cheap, R.id.comfirm_coupon));
    }

    @Test
    public void balancePaymentNeedsThePayPassword() {
        String sid = loginDemo();
        String orderId = newOrder(sid, "3");
        String before = balance(sid);
        ConfirmActivity confirm = confirm(orderId).get();
        // Any password other than DEMO_PASSWORD must be refused; the balance, order status and
        // screen are then checked untouched.
        payByBalance(confirm, "654321");
        assertEquals("密码错误", lastToast());
        assertFalse(confirm.isFinishing());
        assertEquals(before, balance(sid));
        assertEquals("0", order(orderId).getString("order_status"));

        // The same screen takes a second try; the right password pays, finishes the screen and
        // deducts the full order price.
        payByBalance(confirm, DEMO_PASSWORD);
        assertEquals("支付成功", lastToast());
        assertTrue(confirm.isFinishing());
        assertEquals(new BigDecimal(before).subtract(new BigDecimal(order(orderId).getString("price"))), new BigDecimal(balance(sid)));
        assertEquals("1", order(orderId).getString("order_status"));
    }

    /** 追加 by balance on an order whose service is done (seed order 7), opened as the order list opens it. */
    @Test
    public void extraAmountPaidByBalanceReturnsToTheOrders() {
        String sid = loginDemo();
        BigDecimal before = new BigDecimal(balance(sid));
        // weikuan and weikuanMoney make the screen charge the string amount "25" on seed order 7
        // instead of the order price, with the coupon row hidden.
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, new Intent().putExtra("isNeedGetData", true)
                .putExtra("weikuan", true).putExtra("weikuanMoney", "25").putExtra("orderId", "7")).setup().get();
        settle();
        assertEquals(View.GONE, confirm.findViewById(R.id.lly_coupon).getVisibility());
        assertEquals("¥25元", text(confirm, R.id.tv_totalMoney));
        payByBalance(confirm, DEMO_PASSWORD);
        assertEquals("支付成功", lastToast());
        assertTrue(confirm.isFinishing());
        // The result intent carries order_id "7" back to the order list, and the order moves to
        // status "5".
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals("7", shadowOf(confirm).getResultIntent().getStringExtra("order_id"));
        assertEquals(before.subtract(new BigDecimal("25")), new BigDecimal(balance(sid)));
        assertEquals("5", order("7").getString("order_status"));
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() {
        String sid = loginDemo();
        String orderId = newOrder(sid, "1");
        String before = balance(sid);
        ActivityController<ConfirmActivity> controller = confirm(orderId);
        ConfirmActivity confirm = controller.get();
        // WeChat is checked when the screen opens, so submitting without choosing goes that way.
        assertTrue(((RadioButton) confirm.findViewById(R.id.rdb_wx)).isChecked());
        click(confirm.findViewById(R.id.tv_submit));
        settle();
        // The request log must contain a prepay_id built from "wx" and the order's order_sn; the
        // log tag is the screen's class name.
        String prepay = "\"prepay_id\":\"wx" + order(orderId).getString("order_sn");
        assertTrue(ShadowLog.getLogsForTag("ConfirmActivity").stream().anyMatch(log -> log.msg.contains(prepay)));
        // WeChat answers that nothing was paid; back on the screen, it stays.
        WXPayEntryActivity weChat = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        weChat.onResp(resp);
        controller.pause().resume();
        assertFalse(confirm.isFinishing());

        click(confirm.findViewById(R.id.pay_zfb));
        click(confirm.findViewById(R.id.tv_submit));
        // lastToast is polled through waitFor rather than settle() before the failure toast is
        // checked.
        waitFor(() -> "支付失败".equals(lastToast()));
        assertFalse(confirm.isFinishing());
        // Neither payment way changed the order's status or the balance.
        assertEquals("0", order(orderId).getString("order_status"));
        assertEquals(before, balance(sid));
    }

    /** Claiming from a coupon banner's list and from 优惠券 on the home page; the claimed one is the row tapped. */
    @Test
    public void claimedCouponIsTheTappedOneAndCountsAtConfirmation() throws Exception {
        String sid = loginDemo();
        JSONObject req = command("GetBannerReceiveCoupon", sid);
        req.put("advertisement_id", "1");
        // The banner's own offers for advertisement 1, used for the expected count on the banner
        // screen.
        JSONArray bannerOffers = call(req).getJSONObject("data").getJSONArray("couponList");
        ShowCouponActivity banner = Robolectric.buildActivity(ShowCouponActivity.class, new Intent()
                .putExtra("from", "mainBanner").putExtra("advertisement_id", "1")).setup().get();
        settle();
        assertEquals("共有" + bannerOffers.size() + "优惠券", text(banner, R.id.tv_num));

        JSONArray offers = call(command("GetReceiveCouponList", sid)).getJSONObject("data").getJSONArray("couponList");
        // The later checks need more than one offer and a general list longer than the banner's,
        // so the seed data is asserted first.
        assertTrue(offers.size() > 1 && offers.size() > bannerOffers.size());
        Activity main = StartTest.launch();
        click(main.findViewById(R.id.life_yy));
        ShowCouponActivity show = next(main, ShowCouponActivity.class).get();
        View list = show.findViewById(R.id.listview);
        assertEquals("共有" + offers.size() + "优惠券", text(show, R.id.tv_num));
        assertEquals(offers.getJSONObject(0).getString("name"), text(row(list, 0), R.id.item_name));
        // Order for service 4 is made and its usable count read before the claim, so the final
        // check shows the claim added exactly one.
        String orderId = newOrder(sid, "4");
        int usable = coupons(sid, orderId).getJSONArray("couponList").size();
        // The tap goes straight to performClick without a looper idle, then settle() lets the
        // claim answer.
        row(list, 0).findViewById(R.id.item_touse).performClick();
        settle();
        assertEquals("领取成功", lastToast());
        JSONArray mine = server.db.table("user_coupons");
        // Claims append to user_coupons, so the last row is the claim, and its coupon_id must be
        // that of row 0, the one tapped.
        assertEquals(offers.getJSONObject(0).getString("coupon_id"), mine.getJSONObject(mine.size() - 1).getString("coupon_id"));
        assertEquals("共有" + (offers.size() - 1) + "优惠券", text(show, R.id.tv_num));
        assertEquals("可使用优惠劵(" + (usable + 1) + ")", text(confirm(orderId).get(), R.id.comfirm_coupon));
    }

    @Test
    public void guestClaimingCouponsIsSentToLogin() throws Exception {
        Activity main = StartTest.launch();
        click(main.findViewById(R.id.life_yy));
        ShowCouponActivity show = next(main, ShowCouponActivity.class).get();
        // A guest's coupon screen starts login for a result and shows no count until that returns.
        ShadowActivity.IntentForResult login = shadowOf(show).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("", text(show, R.id.tv_num));

        // Logging in here stands for the login screen's work, so the RESULT_OK with no data
        // reaching the coupon screen makes it load the list.
        String sid = loginDemo(); // logged in there
        shadowOf(show).receiveResult(login.intent, Activity.RESULT_OK, null);
        settle();
        int offers = call(command("GetReceiveCouponList", sid)).getJSONObject("data").getJSONArray("couponList").size();
        assertEquals("共有" + offers + "优惠券", text(show, R.id.tv_num));
    }

    /** A store order lost on the network leaves 确定 usable, and the next tap books it. */
    @Test
    public void failedStoreOrderLeavesTheButtonForAnotherTry() {
        loginDemo();
        Activity page = Robolectric.buildActivity(CityDetailActivity.class, new Intent().putExtra("merchanId", "1")).setup().get();
        settle();
        click(page.findViewById(R.id.tv_xiadan));
        settle();
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_creatOrder);
        // With the server down the first tap on 确定 fails; the button must stay enabled so the
        // second tap, made after it comes back, can book.
        server.down = true;
        click(button);
        settle();
        assertTrue(button.isEnabled());
        server.down = false;
        click(button);
        settle();
        // The assertion in next() checks the second tap started the confirmation.
        next(page, ConfirmActivity.class);
    }

    /** Opened with an address but no service, or with an order whose detail can't be had: it opens, and the coupon screen answers. */
    @Test
    public void confirmationWithoutServiceOrDetailStillOpens() {
        String sid = loginDemo();
        JSONObject address = server.db.find("addresses", "id", "1");
        // The address travels as an AddrBean parsed from the table row's JSON, with no service or
        // order extras.
        ConfirmActivity bare = Robolectric.buildActivity(ConfirmActivity.class, new Intent()
                .putExtra("address", JSON.parseObject(address.toJSONString(), AddrBean.class))).setup().get();
        settle();
        assertEquals(address.getString("consignee"), text(bare, R.id.addr_name));
        // No service means an empty name rather than a crash.
        assertEquals("", text(bare, R.id.comfirm_name));

        String orderId = newOrder(sid, "1");
        server.down = true;
        // Loading the order's detail fails while the server is down; the screen must still open
        // and show the network toast.
        ConfirmActivity confirm = confirm(orderId).get();
        assertEquals("网络状况不佳，请重试。", lastToast());
        server.down = false;
        click(confirm.findViewById(R.id.lly_coupon));
        UserCouponActivity coupons = next(confirm, UserCouponActivity.class).get();
        // Nothing is chosen, and the result answered back sets the label to "未使用优惠劵".
        chooseCoupon(coupons); // none chosen
        answer(confirm, coupons);
        assertEquals("未使用优惠劵", text(confirm, R.id.comfirm_coupon));
    }

    /** Another app's broadcast with the common action "data" neither reaches nor breaks the coupon choice. */
    @Test
    public void foreignBroadcastLeavesTheCouponChoiceAlone() {
        String sid = loginDemo();
        UserCouponActivity coupons = Robolectric.buildActivity(UserCouponActivity.class,
                new Intent().putExtra("orderId", newOrder(sid, "1"))).setup().get();
        settle();
        // The broadcast goes through the application with action "data", and idling the looper
        // delivers it before 确定 is tapped.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("data"));
        shadowOf(Looper.getMainLooper()).idle();
        chooseCoupon(coupons);
        // A null couponBean means the broadcast chose nothing; a missing result intent would throw
        // here instead.
        assertNull(shadowOf(coupons).getResultIntent().getSerializableExtra("couponBean"));
    }

    /** Both coupon screens closed before their lists arrive (the server answers only then). */
    @Test
    public void couponScreensLeftBeforeTheirListsArrive() {
        String orderId = newOrder(loginDemo(), "1");
        // Holding server.db's lock keeps the requests both screens send on opening unanswered
        // until both are destroyed; settle() after release lets the answers arrive with no screen
        // left, and the test passes if nothing throws.
        synchronized (server.db) {
            Robolectric.buildActivity(UserCouponActivity.class, new Intent().putExtra("orderId", orderId)).setup().destroy();
            Robolectric.buildActivity(MyCouponActivity.class).setup().destroy();
        }
        settle();
    }

    /** The user's unused coupons get used elsewhere: a pull on either coupon list then shows none. */
    @Test
    public void couponListsPulledEmptyShowNone() {
        String sid = loginDemo();
        UserCouponActivity choose = Robolectric.buildActivity(UserCouponActivity.class,
                new Intent().putExtra("orderId", newOrder(sid, "11"))).setup().get(); // no coupon reaches it
        MyCouponActivity mine = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        settle();
        // Fragment 1 of the choosing screen is its not-usable tab; fragment 0 of MyCouponActivity
        // is its unused tab.
        View notUsable = choose.getSupportFragmentManager().getFragments().get(1).getView();
        View unused = mine.getSupportFragmentManager().getFragments().get(0).getView();
        // Both lists must start non-empty, or emptying them would prove nothing.
        assertTrue(rows(notUsable) > 0 && rows(unused) > 0);
        List<JSONObject> used = new ArrayList<>();
        // Every unused coupon in the shared table is marked used and remembered, so the finally
        // block can set exactly those back to "1".
        for (Object row : server.db.table("user_coupons")) {
            if ("1".equals(((JSONObject) row).getString("status"))) {
                used.add((JSONObject) row);
                ((JSONObject) row).put("status", "2");
            }
        }
        try {
            ((PullRecyclerView) notUsable).refreshWithPull();
            ((PullRecyclerView) unused).refreshWithPull();
            settle();
            // After the pulls both lists are empty and both tab titles show zero.
            assertEquals(0, rows(notUsable));
            assertEquals("不可使用优惠券(0)", ((TabLayout) choose.findViewById(R.id.tabLayout)).getTabAt(1).getText().toString());
            assertEquals(0, rows(unused));
            assertEquals("未使用(0)", ((TabLayout) mine.findViewById(R.id.tabLayout)).getTabAt(0).getText().toString());
        } finally {
            for (JSONObject row : used) {
                row.put("status", "1");
            }
        }
    }

    /** A banner with two new coupons: a failed claim or list says so, a refused claim is not shown as claimed, the last claim empties the list. */
    @Test
    public void bannerCouponsClaimedToTheLast() {
        loginDemo();
        // Two new coupons under advertisement 9, with condition 50 and five left to claim; the
        // second differs only in its id.
        JSONObject first = JSON.parseObject("{\"id\":\"90\",\"name\":\"横幅券\",\"favourable\":\"5\",\"condition\":\"50\","
                + "\"service_type_id\":\"0\",\"domestic_id\":\"0\",\"effective_days\":\"30\",\"invalid_time\":\"\","
                + "\"surplus_receive_num\":\"5\",\"advertisement_id\":\"9\"}");
        JSONObject second = (JSONObject) first.clone();
        second.put("id", "91");
        server.db.table("coupons").add(first);
        server.db.table("coupons").add(second);
        Intent banner = new Intent().putExtra("from", "mainBanner").putExtra("advertisement_id", "9");
        ShowCouponActivity show = Robolectric.buildActivity(ShowCouponActivity.class, banner).setup().get();
        settle();
        View list = show.findViewById(R.id.listview);
        assertEquals("共有2优惠券", text(show, R.id.tv_num));

        // A claim with the server down must show the network toast and leave the list unchanged.
        server.down = true;
        row(list, 0).findViewById(R.id.item_touse).performClick();
        settle();
        assertEquals("网络状况不佳，请重试。", lastToast());
        server.down = false;
        // The row is edited in place to show no coupons left, so the server refuses the next claim
        // of it.
        first.put("surplus_receive_num", "0"); // taken by others meanwhile
        row(list, 0).findViewById(R.id.item_touse).performClick();
        settle();
        // The refused claim shows "优惠券已领完" rather than success.
        assertEquals("优惠券已领完", lastToast());
        row(list, 1).findViewById(R.id.item_touse).performClick();
        settle();
        assertEquals("领取成功", lastToast());
        // After the second coupon is claimed both rows are gone: the count reads zero and the list
        // has no rows.
        assertEquals("共有0优惠券", text(show, R.id.tv_num));
        assertEquals(0, rows(list));

        server.down = true;
        // A fresh banner screen opened while the server is down must report the failed list load.
        Robolectric.buildActivity(ShowCouponActivity.class, banner).setup();
        settle();
        assertEquals("网络状况不佳，请重试。", lastToast());
    }

    /** A coupon chosen, then the coupon screen left with none chosen: the order is paid in full and the coupon kept. */
    @Test
    public void couponDroppedAtConfirmationIsNotUsed() {
        String sid = loginDemo();
        // The coupon is added before the try so the finally block can always mark it used.
        JSONObject coupon = userCoupon("90");
        try {
            // Service 11 gets no seed coupon, so row 0 of the usable tab is the coupon just added.
            String orderId = newOrder(sid, "11"); // no other coupon reaches it
            ConfirmActivity confirm = confirm(orderId).get();
            click(confirm.findViewById(R.id.lly_coupon));
            UserCouponActivity coupons = next(confirm, UserCouponActivity.class).get();
            View first = row(coupons.getSupportFragmentManager().getFragments().get(0).getView(), 0);
            ((ViewGroup) first.findViewById(R.id.lly_bg)).getChildAt(0).performClick();
            settle();
            chooseCoupon(coupons);
            answer(confirm, coupons);
            // Choosing it shows "-¥5", its favourable amount.
            assertEquals("-¥5", text(confirm, R.id.comfirm_coupon));
            click(confirm.findViewById(R.id.lly_coupon));
            UserCouponActivity again = next(confirm, UserCouponActivity.class).get();
            // Reopening and confirming with nothing chosen drops the earlier choice.
            chooseCoupon(again); // none chosen this time
            answer(confirm, again);
            assertEquals("未使用优惠劵", text(confirm, R.id.comfirm_coupon));

            BigDecimal before = new BigDecimal(balance(sid));
            payByBalance(confirm, DEMO_PASSWORD);
            // The full price is deducted, and the coupon row, read through the same object added
            // to the table, still has status "1".
            assertEquals(before.subtract(new BigDecimal(order(orderId).getString("price"))), new BigDecimal(balance(sid)));
            assertEquals("1", coupon.getString("status"));
        } finally {
            // Marked used so later tests do not find an extra coupon open to any order.
            coupon.put("status", "2");
        }
    }
}
