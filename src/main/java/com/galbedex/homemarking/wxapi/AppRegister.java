/*
 * On each broadcast it receives, it creates a WeChat SDK API object for the context and registers
 * the app id from MyApplication with it.
 */
package com.galbedex.homemarking.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbedex.homemarking.application.MyApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 注册应用到wx
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context,null);
        api.registerApp(MyApplication.APP_ID);

    }
}
