/*
 * Drives parts of the app through Robolectric against the in-process server of the base class:
 * push broadcasts and the push service, WeChat app registration and the pay result, the alert and
 * date picker dialogs, the base and lazy fragments, and the Volley helper's uploads, loading
 * dialog and offline handling. Many of these parts keep static state such as network and pay
 * flags, a message log and the latest dialog or toast. For that reason, each test resets what it
 * changes or reads only the latest value.
 */
package com.galbedex.homemarking;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.VolleyUtil.NetStateReceiver;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.application.MyApplication;
import com.galbedex.homemarking.receiver.PushDemoReceiver;
import com.galbedex.homemarking.ui.fragment.LazyFragment;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.wxapi.AppRegister;
import com.galbedex.homemarking.wxapi.WXPayEntryActivity;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.minonex.activity.MeBaseFragment;
import com.minonex.view.OFAlertDialog;
import com.minonex.view.OFDatePicker;
import com.minonex.view.progress.MyProcessDialog;
import com.minonex.view.wheel.MeWheelView;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parts no screen reaches yet (issue 9): push, WeChat, the minonex dialogs and fragments, the network watcher. */
public class PartsTest extends AppTest {
    /**
     * The broadcast action the push receiver listens on; the action extra 10002 carries a client
     * id and 10001 carries a payload.
     */
    private static final String PUSH_ACTION = "com.igexin.sdk.action.getui_app_id";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void online() {
        // Static flags outlive a test: without this reset, the offline test would leave later
        // requests blocked and the pay test would leave paySuccess set.
        NetStateReceiver.networkAvailable = true;
        WXPayEntryActivity.paySuccess = false;
    }

    private static void idle() {
        // Broadcasts and posted work only run when the main looper is idled, so each broadcast
        // below is followed by this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushServiceStoresClientIdAndReadsMessage() {
        // Uses the push service path, not the broadcast path; the id is expected in shared
        // preferences under "clientid".
        PushManager.getInstance().deliverClientId(app, "cid-service");
        assertEquals("cid-service", SharedPreferencesUtil.getParams("clientid", ""));

        PushManager.getInstance().deliverMessage(app, new GTTransmitMessage("appid", "task1", "msg1",
                app.getPackageName(), "cid-service", "{\"orderId\":\"1001\"}".getBytes()));
        // The payload bytes are expected in the log as text, under the tag the service logs with.
        assertTrue(ShadowLog.getLogsForTag("GetuiSdkDemo").stream()
                .anyMatch(log -> log.msg.equals("receiver payload = {\"orderId\":\"1001\"}")));
    }

    @Test
    public void pushReceiverStoresClientIdAndShowsPayloadText() {
        // Same key as the service path, so the receiver stores the id in the same place.
        app.sendBroadcast(new Intent(PUSH_ACTION).putExtra("action", 10002).putExtra("clientid", "cid-receiver"));
        idle();
        assertEquals("cid-receiver", SharedPreferencesUtil.getParams("clientid", ""));

        app.sendBroadcast(new Intent(PUSH_ACTION).putExtra("action", 10001)
                .putExtra("payload", "{\"orderId\":\"1002\"}".getBytes()));
        idle();
        // Two toasts are expected for one payload; the GET_MSG_DATA one comes last, so the first
        // is found with showedToast.
        assertTrue(ShadowToast.showedToast("透传消息{\"orderId\":\"1002\"}"));
        assertEquals("GET_MSG_DATA==={\"orderId\":\"1002\"}", lastToast());
        // messageLog gathers one line per payload, each ending in a newline.
        assertTrue(PushDemoReceiver.messageLog.toString().endsWith("{\"orderId\":\"1002\"}\n"));

        // A message without payload is shown nothing and breaks nothing.
        app.sendBroadcast(new Intent(PUSH_ACTION).putExtra("action", 10001));
        idle();
        // The latest toast is still the earlier one, so nothing new was shown.
        assertEquals("GET_MSG_DATA==={\"orderId\":\"1002\"}", lastToast());
    }

    @Test
    public void appRegisterRegistersWithTheAppsWeChatId() throws Exception {
        // WeChat installed, with the signature the SDK checks for.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);

        // The refresh broadcast must make the app register again, which the SDK sends out as a
        // register intent carrying the app's id.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        idle();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())
                        && ("weixin://registerapp?appid=" + MyApplication.APP_ID).equals(i.getStringExtra("_mmessage_content"))));
    }

    @Test
    public void weChatPaySuccessIsRecorded() {
        // setup takes the activity through create, start and resume.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // Code 0 is the SDK's success code.
        resp.errCode = 0;
        activity.onResp(resp);
        assertTrue(WXPayEntryActivity.paySuccess);
        assertEquals("支付成功", lastToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alertDialogShowsItsPartsAndRunsTheTappedButton() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // One-element arrays let the lambdas write a result that the test reads afterwards.
        String[] tapped = {null};
        OFAlertDialog dialog = new OFAlertDialog(activity).setTitles("提示").setMessage("确定删除该地址？")
                .setPositiveButton("删除").setNegativeButton("取消").setNeutralButton("稍后")
                .setPositiveButtonListener(v -> tapped[0] = "positive")
                .setNeutralButtonListener(v -> tapped[0] = "neutral");
        dialog.show();
        assertEquals("提示", text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        assertEquals("确定删除该地址？", text(dialog.getWindow().getDecorView(), R.id.message));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.button3).getVisibility());
        // button3 is the neutral button.
        dialog.findViewById(R.id.button3).performClick();
        assertEquals("neutral", tapped[0]);
        // A tap also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // Swapping in a custom layout hides the message panel and inflates the layout's wheels
        // into the dialog.
        dialog.setCustomView(R.layout.of_picker_time);
        assertEquals(View.GONE, dialog.findViewById(R.id.contentPanel).getVisibility());
        assertTrue(dialog.findViewById(R.id.hour) instanceof MeWheelView);
    }

    private static MeWheelView wheel(int id) {
        // Reads from the most recently created dialog, which is the picker just shown.
        return (MeWheelView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void datePickersGiveBackThePickedValue() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        String[] picked = {null};
        new OFDatePicker(activity, OFDatePicker.SHOW_DATE_TIME).showDate((OFDatePicker.DateCallBack) s -> picked[0] = s);
        // Wheel indices are offsets from each wheel's start: 34 gives 2024, month 1 is February,
        // day 28 is the 29th, hour 14 and minute 5, hence "2024-02-29 14:05".
        wheel(R.id.year).setCurrentItem(2024 - 1990);
        wheel(R.id.month).setCurrentItem(1);
        // February of a leap year has a 29th.
        wheel(R.id.day).setCurrentItem(28);
        wheel(R.id.hour).setCurrentItem(14);
        wheel(R.id.mins).setCurrentItem(5);
        // button1 confirms, hands the formatted value to the callback and closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertEquals("2024-02-29 14:05", picked[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Calendar[] time = {null};
        new OFDatePicker(activity, OFDatePicker.SHOW_TIME).showDate((OFDatePicker.OnDateSetListener) c -> time[0] = c);
        // A time-only picker has no year wheel at all.
        assertNull(wheel(R.id.year));
        wheel(R.id.hour).setCurrentItem(9);
        wheel(R.id.mins).setCurrentItem(45);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // This picker hands back a Calendar instead of a string.
        assertEquals(9, time[0].get(Calendar.HOUR_OF_DAY));
        assertEquals(45, time[0].get(Calendar.MINUTE));

        // On the 29th to 31st too, February stays February.
        new OFDatePicker(activity, OFDatePicker.SHOW_MONTH).showDate((OFDatePicker.OnDateSetListener) c -> time[0] = c);
        wheel(R.id.month).setCurrentItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // Calendar months count from zero, so wheel index 1 must come back as FEBRUARY.
        assertEquals(Calendar.FEBRUARY, time[0].get(Calendar.MONTH));
    }

    /**
     * A minimal base-fragment subclass: the layout is chosen by setting layoutId in the
     * constructor, and init calls are counted.
     */
    public static class KefuFragment extends MeBaseFragment {
        int inits;

        public KefuFragment() {
            layoutId = R.layout.fragment_kefu;
        }

        @Override
        protected void init() {
            inits++;
        }
    }

    @Test
    public void baseFragmentKeepsItsViewAndShowsProgress() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        KefuFragment fragment = new KefuFragment();
        // commitNow creates the view at once, so it can be read right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View first = fragment.getView();
        assertEquals(1, fragment.inits);

        // The base fragment keeps its progress dialog in myProgressDialog.
        fragment.showCProgressDialog("正在提交...");
        MyProcessDialog progress = fragment.myProgressDialog;
        assertTrue(progress.isShowing());
        // Must be that same instance, not a second dialog.
        assertTrue(ShadowDialog.getLatestDialog() == progress);
        fragment.removeCProgressDialog();
        assertFalse(progress.isShowing());

        // Its view is made once and shown again when the fragment comes back.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit();
        // Replacing the fragment with a back-stack entry destroys its view but keeps the fragment
        // itself.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Taken from a parent it still sits in, it leaves that parent's other views there.
        android.widget.FrameLayout holder = new android.widget.FrameLayout(activity);
        View sibling = new View(activity);
        holder.addView(sibling);
        holder.addView(first);
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Reattaching the kept view detaches it from holder alone; the sibling stays.
        assertTrue(sibling.getParent() == holder);
        assertTrue(fragment.getView() == first);
        // The view is the same object and init has not run again.
        assertEquals(1, fragment.inits);
    }

    /**
     * Counts lazyLoad calls so the test can tell which page was loaded.
     */
    public static class PageFragment extends LazyFragment {
        int loads;

        @Override
        protected void lazyLoad() {
            loads++;
        }
    }

    @Test
    public void lazyFragmentLoadsWhenItIsShown() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PageFragment[] pages = {new PageFragment(), new PageFragment()};
        ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter adds and tags pages by the container's id, so the pager needs one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        idle();
        assertEquals(1, pages[0].loads);
        // The pager already builds the neighbouring page, but it must not load until it is shown.
        assertEquals(0, pages[1].loads);
        pager.setCurrentItem(1);
        idle();
        assertEquals(1, pages[1].loads);
    }

    @Test
    public void uploadOfAMissingFileFailsInsteadOfSendingAPart() {
        String[] answer = {null};
        Map<String, String> params = new HashMap<>();
        params.put("command", "UploadFile");
        // The map points at a file that does not exist in the cache folder.
        VolleyRequestHelper.uploadFiles(params, Collections.singletonMap("pic", new File(app.getCacheDir(), "gone.png")), new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }

            @Override
            public void onError(VolleyError error) {
                answer[0] = "error";
            }
        });
        // Volley answers on the main looper, which waitFor keeps idling until the callback has
        // run.
        waitFor(() -> answer[0] != null);
        // The expected outcome is onError, not a request sent without the file.
        assertEquals("error", answer[0]);
    }

    @Test
    public void loadingDialogShowsOverEachNewScreen() {
        JSONObject banners = new JSONObject();
        banners.put("command", "CarouselDisplay");
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Passing true shows a loading dialog over this activity.
        VolleyRequestHelper.postJson(first.get(), true, banners, "banners", new Logged());
        Dialog firstDialog = ShadowDialog.getLatestDialog();
        assertTrue(firstDialog.isShowing());
        // With the first activity destroyed, the next request must not reuse a dialog tied to it.
        first.pause().stop().destroy();

        VolleyRequestHelper.postJson(Robolectric.setupActivity(FragmentActivity.class), true, banners, "banners", new Logged());
        assertTrue(ShadowDialog.getLatestDialog() != firstDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits for both requests to finish so they do not run into the next test.
        settle();
    }

    /**
     * A callback that drops both outcomes, for requests whose results are not checked.
     */
    private static class Logged extends VolleyCallback {
        @Override
        public void onSuccess(String response) {
        }

        @Override
        public void onError(VolleyError error) {
        }
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Sets both mobile and Wi-Fi; only Wi-Fi is connected when connected is true, and
            // mobile is always disconnected.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true,
                    connected && type == ConnectivityManager.TYPE_WIFI ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        // The broadcast makes the app's network receiver read the new state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void noNetworkStopsRequestsUntilItIsBack() {
        String[] answer = {null};
        VolleyCallback callback = new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }

            @Override
            public void onError(VolleyError error) {
                answer[0] = "error " + error;
            }
        };
        JSONObject banners = new JSONObject();
        banners.put("command", "CarouselDisplay");

        setNetwork(false);
        assertEquals("网络已断开！", lastToast());
        // Offline, postJson shows a toast instead of sending.
        VolleyRequestHelper.postJson(app, false, banners, "banners", callback);
        assertEquals("网络连接不可用", lastToast());
        settle();
        // Nothing was queued, so the callback never runs.
        assertNull(answer[0]);
        // An upload offline reports its error at once.
        VolleyRequestHelper.uploadFiles(new HashMap<>(), null, callback);
        // No waitFor is needed because the error arrives during the call.
        assertEquals("error com.android.volley.NoConnectionError", answer[0]);
        answer[0] = null;

        setNetwork(true);
        VolleyRequestHelper.postJson(app, false, banners, "banners", callback);
        waitFor(() -> answer[0] != null);
        // The server answers banners with code "1", so the request went through once the network
        // was back.
        assertEquals("1", JSON.parseObject(answer[0]).getString("code"));
    }
}
