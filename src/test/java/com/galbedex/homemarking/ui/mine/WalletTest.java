/*
 * Drives the wallet screens under Robolectric and checks them against the test server's own
 * figures: balance display, the monthly ledger with paging and a picked month, top-up, withdrawal
 * limits, offline toasts and the four-step bank card flow. mine() boots the launcher on the Mine
 * tab. open() taps a view and builds the screen that tap started from its real intent. answer()
 * carries a finished screen's result back to its caller. Private helpers build requests with
 * command() and send them with call() to read the balance, withdraw and read the ledger, so screen
 * text is compared with server values. Counts in server.db tables are taken before an action and
 * compared after it.
 */
package com.galbedex.homemarking.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galbedex.homemarking.AppTest;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.ui.main.MainActivity;
import com.galbedex.homemarking.views.WheelView;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTest {
    /**
     * Card id sent by withdraw() with each direct withdrawal, and handed back as the picked card
     * when the refusal test fakes the bank list's result.
     */
    private static final String CARD = "6222020200112233445";
    /**
     * Toast the tests expect once server.down is set and a screen's requests fail.
     */
    private static final String POOR_NETWORK = "网络状况不佳，请重试。";

    /** The launcher screen on its Mine tab (the user logged in). */
    static ActivityController<MainActivity> mine() {
        // setup() runs the launcher through create, start and resume, so its views exist before
        // the tab is tapped.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        click(main.get().findViewById(R.id.rdb_mine));
        settle();
        return main;
    }

    /** Taps the view and builds the screen it starts (for a result or not), with its first answers in. */
    static <T extends Activity> ActivityController<T> open(Activity from, int viewId, Class<T> type) {
        click(from.findViewById(viewId));
        settle();
        // The started intent is checked for the expected class, so a tap that opens another screen
        // fails here. It is then reused to build that screen, so its extras arrive.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        settle();
        return controller;
    }

    /** Hands the result of the finished screen back to the one that started it for a result. */
    static void answer(Activity caller, Activity finished) {
        // The finished screen must have called finish(). Its own intent is the one open()
        // recorded, so receiveResult can match it to the caller's startActivityForResult and reach
        // onActivityResult.
        ShadowActivity shadow = shadowOf(finished);
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        settle();
    }

    /** A tap; the looper then runs what it posted (ButterKnife takes no second tap before that). */
    static void click(View view) {
        view.performClick();
        // Idling before returning lets consecutive click() calls on one screen, as in the amount
        // checks, each be handled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PullRecyclerView list(Activity activity, int id) {
        // The id must name a PullRecyclerView, or the cast throws.
        return (PullRecyclerView) activity.findViewById(id);
    }

    static int rows(Activity activity, int id) {
        // Counts adapter items, not laid-out views, so rows off screen are included.
        return list(activity, id).getRecyclerView().getAdapter().getItemCount();
    }

    static View row(Activity activity, int id, int position) {
        PullRecyclerView pullView = list(activity, id);
        // Under Robolectric the RecyclerView has no size until it is measured and laid out.
        // Without these two calls no view holder exists and the lookup below returns null. The
        // 5000-pixel height leaves room for the rows the tests read.
        pullView.getRecyclerView().measure(0, 0);
        pullView.getRecyclerView().layout(0, 0, 1080, 5000);
        return pullView.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String balance(String sid) {
        // Returns the money string as the server formats it, because the tests compare it
        // textually with screen text.
        return call(command("UsersUserMoneyqQuery", sid)).getJSONObject("data").getString("money");
    }

    private static JSONObject withdraw(String sid, String money) {
        // Goes straight to the server, bypassing the screen's own checks. Callers read "code" ("1"
        // on success) and "msg" from the reply.
        JSONObject req = command("UserWithdrawals", sid);
        req.put("money", money);
        req.put("cartId", CARD);
        return call(req);
    }

    private static JSONObject ledger(String sid, String month, int perPage) {
        // Asks for the first page only. month is year-dash-month, or "" as used for the newest
        // entry overall. The returned data holds Serial, income and expenditure.
        JSONObject req = command("UserPrepaidSerialDisplay", sid);
        req.put("change_time", month);
        req.put("perPage", String.valueOf(perPage));
        req.put("page", "1");
        return call(req).getJSONObject("data");
    }

    @Test
    public void balanceShowsOnMineMyMoneyAndWallet() {
        String balance = balance(loginDemo());
        MainActivity main = mine().get();
        // Mine appends 元 to the balance, while MyMoney and Wallet prefix ¥.
        assertEquals(balance + "元", text(main, R.id.mine_tv_ye));
        assertEquals("¥" + balance, text(open(main, R.id.mine_rll_ye, MyMoneyActivity.class).get(), R.id.tv_mymoney));
        assertEquals("¥" + balance, text(open(main, R.id.mine_rll_wallet, WalletActivity.class).get(), R.id.wallet_money));
    }

    @Test
    public void walletDetailShowsAMonthWithTotalsPagesAndAnotherMonth() {
        String sid = loginDemo();
        // Eleven withdrawals this month: with the seed's refund, more than one page of rows.
        for (int i = 0; i < 11; i++) {
            // Each one-unit withdrawal must succeed, or the page counts below would be off.
            assertEquals("1", withdraw(sid, "1").getString("code"));
        }
        Calendar cal = Calendar.getInstance();
        // Four-digit year, a dash, then a two-digit month; the < flag reuses the same Calendar
        // argument.
        String thisMonth = String.format("%tY-%<tm", cal);
        // perPage 100 fetches the whole month at once, so count is the month's full row total.
        JSONObject month = ledger(sid, thisMonth, 100);
        int count = month.getJSONArray("Serial").size();

        MainActivity main = mine().get();
        WalletActivity wallet = open(main, R.id.mine_rll_wallet, WalletActivity.class).get();
        WalletDetailActivity detail = open(wallet, R.id.base_right, WalletDetailActivity.class).get();
        // The screen writes the month with 年 in place of the dash.
        assertEquals(thisMonth.replace("-", "年"), text(detail, R.id.mx_date));
        assertEquals("收入：¥" + month.getString("income"), text(detail, R.id.mx_income));
        assertEquals("支出：¥" + month.getString("expenditure"), text(detail, R.id.mx_expend));
        // The first page holds ten rows, and the eleven withdrawals guarantee more exist.
        assertEquals(10, rows(detail, R.id.mxPullView));
        detail.onLoadMore(); // the list scrolled to its end
        settle();
        // Loading more adds up to ten rows. A second page never passes 20 rows, and fewer remain
        // if the month is short.
        assertEquals(Math.min(20, count), rows(detail, R.id.mxPullView));
        list(detail, R.id.mxPullView).refresh(); // pulled down
        settle();
        // A refresh drops back to the first page only.
        assertEquals(10, rows(detail, R.id.mxPullView));

        // The month wheel ends at this month; last month (maybe in last year) is picked on the wheels.
        WheelView years = (WheelView) detail.findViewById(R.id.wheel_year);
        WheelView months = (WheelView) detail.findViewById(R.id.wheel_month);
        // The month wheel starts on the current month, zero-padded, as in the format above.
        assertEquals(String.format("%tm月", cal), months.getSelectedText());
        // In January this rolls back into the previous year, which is why the year wheel is set
        // too.
        cal.add(Calendar.MONTH, -1);
        click(detail.findViewById(R.id.mx_rili));
        // The year wheel's index is the year minus 2014, as computed here. The month index is
        // Calendar.MONTH, which is zero-based.
        years.setDefault(cal.get(Calendar.YEAR) - 2014);
        months.setDefault(cal.get(Calendar.MONTH));
        click(detail.findViewById(R.id.pop_sure));
        settle();
        assertEquals(String.format("%tY年%<tm月", cal), text(detail, R.id.mx_date));
        // The seed's last month: 500.00 in, 88.00 + 200.00 out, newest first.
        assertEquals("收入：¥500.00", text(detail, R.id.mx_income));
        assertEquals("支出：¥288.00", text(detail, R.id.mx_expend));
        // One income and two expenses. Row 0 is the newest, the 200.00 expense.
        assertEquals(3, rows(detail, R.id.mxPullView));
        assertEquals("-200.00", text(row(detail, R.id.mxPullView, 0), R.id.item_money));
    }

    @Test
    public void topUpSendsEachRechargeAndTheBalanceStaysUnpaid() {
        String before = balance(loginDemo());
        MainActivity main = mine().get();
        JSONArray recharges = server.db.table("recharges");
        // Size taken now, so only this test's requests count later.
        int sent = recharges.size();
        TopUpActivity topUp = open(main, R.id.rdb_tocz, TopUpActivity.class).get();
        assertEquals(DEMO_MOBILE, text(topUp, R.id.tv_tel));

        click(topUp.findViewById(R.id.btn_topup));
        // An empty amount is refused first.
        assertEquals("请输入充值金额", lastToast());
        // Both "." and "0.001" fall under the 0.01 minimum and get the same message.
        type(topUp, R.id.ed_money, ".");
        click(topUp.findViewById(R.id.btn_topup));
        assertEquals("充值金额不能小于0.01", lastToast());
        type(topUp, R.id.ed_money, "0.001");
        click(topUp.findViewById(R.id.btn_topup));
        assertEquals("充值金额不能小于0.01", lastToast());
        settle();
        // None of the refused taps reached the server.
        assertEquals(sent, recharges.size());

        type(topUp, R.id.ed_money, "50");
        click(topUp.findViewById(R.id.btn_topup)); // Alipay, the default
        // The Alipay payment fails here, yet the recharge record below shows the request was still
        // sent.
        waitFor(() -> "支付失败".equals(lastToast()));
        click(topUp.findViewById(R.id.pay_wx));
        assertTrue(((RadioButton) topUp.findViewById(R.id.rdb_wx)).isChecked());
        click(topUp.findViewById(R.id.btn_topup));
        settle();
        // One record per channel, in tap order: alipay, then wx.
        assertEquals(sent + 2, recharges.size());
        assertEquals("alipay", recharges.getJSONObject(sent).getString("channel"));
        assertEquals("wx", recharges.getJSONObject(sent + 1).getString("channel"));
        // The amount is stored with two decimals, so "50" becomes "50.00".
        assertEquals("50.00", recharges.getJSONObject(sent + 1).getString("money"));
        // Neither payment completes, so the balance is unchanged.
        assertEquals(before, balance(loginDemo()));
    }

    @Test
    public void withdrawTakesTheAmountToThePickedCardAndTheLedger() {
        String sid = loginDemo();
        MainActivity main = mine().get();
        // BigDecimal keeps the subtraction exact. toPlainString below avoids exponent notation.
        BigDecimal before = new BigDecimal(balance(sid));
        ActivityController<WalletActivity> wallet = open(main, R.id.mine_rll_wallet, WalletActivity.class);
        WithDrawActivity withDraw = open(wallet.get(), R.id.wallet_tixian, WithDrawActivity.class).get();
        // The balance is printed through BigDecimal.toString, which keeps the server's scale, so
        // "100.00" stays "100.00".
        assertEquals("可提现金额" + before + "元", text(withDraw, R.id.tv_enableMoney));

        BankListActivity banks = open(withDraw, R.id.tv_choose_bank, BankListActivity.class).get();
        // Tapping a card finishes the bank list with that card as its result, which answer()
        // delivers.
        click(row(banks, R.id.addBankPullView, 0));
        answer(withDraw, banks);
        assertEquals("中国工商银行(3445)", text(withDraw, R.id.tv_bank));
        type(withDraw, R.id.ed_money, "30");
        click(withDraw.findViewById(R.id.btn_withdraw));
        settle();
        assertEquals("提现申请已提交", lastToast());
        assertTrue(withDraw.isFinishing());

        // The scale stays at two: 100.00 minus 30 gives "70.00", matching the server's form.
        String after = before.subtract(new BigDecimal("30")).toPlainString();
        assertEquals(after, balance(sid));
        // Returning to the wallet must re-read the balance on resume.
        wallet.pause().resume(); // back on the wallet
        settle();
        assertEquals("¥" + after, text(wallet.get(), R.id.wallet_money));
        // An empty month with perPage 1 yields only the newest ledger entry.
        JSONObject newest = ledger(sid, "", 1).getJSONArray("Serial").getJSONObject(0);
        assertEquals("-30.00", newest.getString("amount"));
        assertEquals("提现到中国工商银行(3445)", newest.getString("desc"));
    }

    @Test
    public void withdrawRefusesNoCardTooLittleAndMoreThanTheBalance() {
        String sid = loginDemo();
        String balance = balance(sid);
        // Opened directly, so no card has been picked yet.
        WithDrawActivity withDraw = Robolectric.setupActivity(WithDrawActivity.class);
        settle();
        type(withDraw, R.id.ed_money, "10");
        click(withDraw.findViewById(R.id.btn_withdraw));
        // The card is checked before the amount.
        assertEquals("请选择一张银行卡", lastToast());

        click(withDraw.findViewById(R.id.tv_choose_bank));
        Intent pick = shadowOf(withDraw).getNextStartedActivity();
        // Stands in for the bank list's reply with the cardId and bankName extras the screen
        // reads.
        shadowOf(withDraw).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cardId", CARD).putExtra("bankName", "中国工商银行"));
        type(withDraw, R.id.ed_money, ".");
        click(withDraw.findViewById(R.id.btn_withdraw));
        assertEquals("金额必须大于0.01", lastToast());
        type(withDraw, R.id.ed_money, "0.001");
        click(withDraw.findViewById(R.id.btn_withdraw));
        assertEquals("金额必须大于0.01", lastToast());
        // One cent above the balance.
        type(withDraw, R.id.ed_money, new BigDecimal(balance).add(new BigDecimal("0.01")).toPlainString());
        click(withDraw.findViewById(R.id.btn_withdraw));
        assertEquals("金额超出了最大可提现金额", lastToast());
        // The refused taps neither start a screen nor finish this one.
        assertNull(shadowOf(withDraw).getNextStartedActivity());
        assertTrue(!withDraw.isFinishing());
        // The server holds the same limit for a client whose balance is out of date.
        assertEquals("余额不足", withdraw(sid, new BigDecimal(balance).add(BigDecimal.ONE).toPlainString()).getString("msg"));
        // The refused request leaves the balance as it was.
        assertEquals(balance, balance(sid));
    }

    @Test
    public void walletScreensOfflineSayTheNetworkIsPoorOnce() {
        loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        settle();
        // Set after the launcher has loaded, so only the Mine tab's requests fail.
        server.down = true;
        click(main.findViewById(R.id.rdb_mine)); // order counts, card count and balance fail
        settle();
        assertEquals(POOR_NETWORK, lastToast());
        for (Class<? extends Activity> screen : Arrays.asList(MyMoneyActivity.class, WalletActivity.class,
                WalletDetailActivity.class, BankListActivity.class)) {
            // Cleared so each screen must raise its own toast.
            ShadowToast.reset();
            Robolectric.setupActivity(screen);
            settle();
            assertEquals(POOR_NETWORK, lastToast());
        }
    }

    @Test
    public void addingACardOfflineSaysTheNetworkIsPoorAndAddsNothing() {
        loginDemo();
        // Count before the attempt, compared at the end.
        int cards = server.db.table("bank_cards").size();
        server.down = true;
        Bundle card = new Bundle();
        card.putString("user_name", "王五");
        card.putString("user_bank_card", "6227001234567890121");
        AddBankTwoActivity two = Robolectric.buildActivity(AddBankTwoActivity.class,
                new Intent().putExtra("bundle", card)).setup().get();
        settle();
        assertEquals(POOR_NETWORK, lastToast());
        // With no bank types loaded, confirming the empty dialog leaves the type blank.
        click(two.findViewById(R.id.tv_type)); // no bank types to pick
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        assertEquals("", text(two, R.id.tv_type));

        // The bundle is extended with the fields step three reads from step two.
        card.putString("card_type", "1");
        card.putString("user_reserve_Mobile", "13700000002");
        AddBankThreeActivity three = Robolectric.buildActivity(AddBankThreeActivity.class,
                new Intent().putExtra("bundle", card)).setup().get();
        settle(); // the code request
        assertEquals(POOR_NETWORK, lastToast());
        // Cleared so the next toast must come from the Next tap.
        ShadowToast.reset();
        type(three, R.id.ed_code, "123456");
        click(three.findViewById(R.id.btn_next));
        settle();
        assertEquals(POOR_NETWORK, lastToast());
        assertNull(shadowOf(three).getNextStartedActivity());
        // No card reached the server's table.
        assertEquals(cards, server.db.table("bank_cards").size());
    }

    @Test
    public void addBankOneRefusesANumberFailingTheLuhnCheck() {
        AddBankOneActivity one = Robolectric.setupActivity(AddBankOneActivity.class);
        type(one, R.id.ed_name, "王五");
        // Differs from the valid number in the flow test only in its last digit, the Luhn check
        // digit, so the check fails.
        type(one, R.id.ed_num, "6227001234567890122");
        click(one.findViewById(R.id.btn_next));
        assertEquals("卡号输入不正确", lastToast());
        assertNull(shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void bankCardAddedInFourStepsShowsInTheListAndTheCount() {
        loginDemo();
        ActivityController<MainActivity> mine = mine();
        MainActivity main = mine.get();
        // The count is shown with 张 appended, for example "2张", so stripping 张 leaves the number.
        int cards = Integer.parseInt(text(main, R.id.mine_tv_card).replace("张", ""));
        BankListActivity banks = open(main, R.id.mine_rll_card, BankListActivity.class).get();
        assertEquals(cards, rows(banks, R.id.addBankPullView));
        assertEquals("中国工商银行", text(row(banks, R.id.addBankPullView, 0), R.id.item_bank_name));

        AddBankOneActivity one = open(banks, R.id.add_bank, AddBankOneActivity.class).get();
        type(one, R.id.ed_name, "王五");
        type(one, R.id.ed_num, "6227001234567890121");
        AddBankTwoActivity two = open(one, R.id.btn_next, AddBankTwoActivity.class).get();
        click(two.findViewById(R.id.tv_type));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel_bank_type)).setDefault(1);
        click(dialog.findViewById(R.id.dialog_sure));
        assertEquals("中国建设银行", text(two, R.id.tv_type));
        type(two, R.id.ed_tel, "13700000002");
        AddBankThreeActivity three = open(two, R.id.btn_next, AddBankThreeActivity.class).get();
        // smsCode supplies the code for that phone, so step three can pass.
        type(three, R.id.ed_code, smsCode("13700000002"));
        AddBankFourActivity four = open(three, R.id.btn_next, AddBankFourActivity.class).get();
        click(four.findViewById(R.id.img_success));
        // Results are handed back innermost first, so each step receives its successor's result
        // and can finish in turn back to the bank list.
        answer(three, four);
        answer(two, three);
        answer(one, two);
        answer(banks, one);

        assertEquals(cards + 1, rows(banks, R.id.addBankPullView));
        // The new card is appended at position cards, after the existing rows.
        View added = row(banks, R.id.addBankPullView, cards);
        assertEquals("中国建设银行", text(added, R.id.item_bank_name));
        assertEquals("6227001234567890121", text(added, R.id.item_bank_num));
        // Mine must re-read the card count on resume.
        mine.pause().resume(); // back on Mine
        settle();
        assertEquals((cards + 1) + "张", text(main, R.id.mine_tv_card));
    }
}
