/*
 * Keeps a process-wide flag that is true when any network reports CONNECTED, and updates it on
 * each broadcast. The request helper reads this flag before it sends anything.
 */
package com.galbedex.homemarking.VolleyUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.galbedex.homemarking.utils.ToastUtil;

/**
 * 监听网络状态的改变 广播接收器
 */
public class NetStateReceiver extends BroadcastReceiver {
    private static final String TAG = NetStateReceiver.class.getSimpleName();

    /**
     * Starts true, so requests are allowed until a broadcast finds no connected network.
     */
    public static boolean networkAvailable = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo[] = connectivityManager.getAllNetworkInfo();

            for (int i = 0; i < networkInfo.length; i++) {
                NetworkInfo.State state = networkInfo[i].getState();
                if (NetworkInfo.State.CONNECTED == state) {
                    networkAvailable = true;
                    Log.d(TAG, "网络已连接！");
                    return;
                }
            }
        }

        // Only the change from connected to disconnected logs and toasts, so repeated broadcasts
        // while offline stay silent. A missing ConnectivityManager counts as offline.
        if (networkAvailable) {
            Log.d(TAG, "没有网络连接！");
            networkAvailable = false;
            ToastUtil.showShort("网络已断开！");
        }
    }
}
