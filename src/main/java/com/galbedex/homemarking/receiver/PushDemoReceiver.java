/*
 * Receives broadcast intents and branches on the integer "action" extra. The payload branch
 * decodes the byte array into text, shows it in two toasts, logs it and appends it to the static
 * messageLog. The client id branch stores the id in shared preferences under "clientid". The
 * online-state branch logs and toasts a boolean, and the tag branch turns the numeric "code"
 * string into a Chinese status message that is only logged. Any other action is ignored.
 */
package com.galbedex.homemarking.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;

public class PushDemoReceiver extends BroadcastReceiver {

    /**
     * messageLog is static, so every receiver instance in the process appends to the same buffer;
     * each payload is added as one line ending in a newline, and nothing here clears it.
     */
    public static StringBuilder messageLog = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                if (payload != null) {
                    // new String(byte[]) decodes with the platform's default charset.
                    String data = new String(payload);
                    Toast.makeText(context, "透传消息" + data, Toast.LENGTH_SHORT).show();
                    ToastUtil.showShort("GET_MSG_DATA===" + data);
                    Log.e("GetuiSdkDemo====", "receiver payload : " + data);
                    messageLog.append(data);
                    messageLog.append("\n");
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String clientid = bundle.getString("clientid");
                ToastUtil.showShort("cid===" + clientid);
                Log.e("GetuiSdkDemo====", "====cid =====: " + clientid);
                // This uses the same "clientid" key that DemoIntentService writes in
                // onReceiveClientId, so whichever path runs last decides the stored value.
                SharedPreferencesUtil.setParams("clientid", clientid);
                break;
            case 10007:
                boolean online = bundle.getBoolean("onlineState");
                Log.e("GetuiSdkDemo====", "online = " + online);
                ToastUtil.showShort("GET_SDKONLINESTATE===" + online);

                break;
            case 10009:
                String sn = bundle.getString("sn");
                String code = bundle.getString("code");


                // The unknown-error text is the default, so any code not listed below keeps it;
                // for example, code "20007" reaches the default branch and the text stays
                // unchanged.
                String text = "设置标签失败, 未知异常";
                // The code arrives as a string and is parsed to an int here so it can be matched
                // against the numeric cases.
                switch (Integer.valueOf(code)) {
                    case 0:
                        text = "设置标签成功";
                        break;

                    case 20001:
                        text = "设置标签失败, tag数量过大, 最大不能超过200个";
                        break;

                    case 20002:
                        text = "设置标签失败, 频率过快, 两次间隔应大于1s";
                        break;

                    case 20003:
                        text = "设置标签失败, 标签重复";
                        break;

                    case 20004:
                        text = "设置标签失败, 服务未初始化成功";
                        break;

                    case 20005:
                        text = "设置标签失败, 未知异常";
                        break;

                    case 20006:
                        text = "设置标签失败, tag 为空";
                        break;

                    case 20008:
                        text = "还未登陆成功";
                        break;

                    case 20009:
                        text = "该应用已经在黑名单中,请联系售后支持!";
                        break;

                    case 20010:
                        text = "已存 tag 超过限制";
                        break;

                    default:
                        break;
                }

                Log.e("GetuiSdkDemo====", "settag result sn = " + sn + ", code = " + code);
                // The resulting message only goes to the log and is never shown to the user.
                Log.e("GetuiSdkDemo====", "settag result sn = " + text);
                break;


            default:
                break;
        }
    }


}
