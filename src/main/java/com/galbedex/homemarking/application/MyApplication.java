package com.galbedex.homemarking.application;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.galbedex.homemarking.VolleyUtil.NetStateReceiver;
import com.galbedex.homemarking.service.DemoIntentService;
import com.galbedex.homemarking.ui.main.MainActivity;
import com.igexin.sdk.PushManager;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's start: settings and the request queue first, then the network watcher and the
 * customer service, push and WeChat SDKs.
 */
public class MyApplication extends Application {

    /**
     * WeChat app id, also used by wxapi.AppRegister.
     */
    public static final String APP_ID = "wx_app_id_placeholder";
    /**
     * Qiyu customer service app key.
     */
    public static final String QIYU_APP_KEY = "qiyu_app_key_placeholder";

    private static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before anything touches UrlHelper, whose BASE_URL is fixed when it loads.
        AppConfig.init(getApplicationContext());
        // A receiver declared only in the manifest gets no CONNECTIVITY_ACTION on API 24+.
        registerReceiver(new NetStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationEntrance = MainActivity.class;
        Unicorn.init(this, QIYU_APP_KEY, options, new GlideImageLoader(this));

        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, DemoIntentService.class);

        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        wxApi.registerApp(APP_ID);
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }
}
