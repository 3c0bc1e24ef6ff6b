/*
 * Handles callbacks from the push SDK's intent service. onReceiveMessageData sends a feedback
 * receipt for each message, then logs the payload and counts how many times a fixed test message
 * has arrived. onReceiveClientId stores the client id in shared preferences under "clientid", the
 * same key that PushDemoReceiver writes. onReceiveCommandResult logs every command result and
 * sends actions 10009 and 10006 to typed handlers by casting the message.
 */
package com.galbedex.homemarking.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;

/**
 * 继承 GTIntentService 接收来自个推的消息
 * <p>
 * onReceiveMessageData 处理透传消息 onReceiveClientId 接收 cid onReceiveOnlineState cid 离线上线通知
 * onReceiveCommandResult 各种事件处理回执
 */
public class DemoIntentService extends GTIntentService {
    /**
     * The counter is static, so it is shared by every instance in the process and starts again at
     * zero only when the process restarts.
     */
    private static int messageCount = 0;

    public DemoIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GetuiSdkDemo", "onReceiveServicePid -> " + pid);

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 发送回执
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        if (payload == null) {
            Log.e("GetuiSdkDemo", "receiver payload = null");
        } else {
            String data = new String(payload);
            Log.e("GetuiSdkDemo", "receiver payload = " + data);

            // 统计收到的测试透传消息
            if (data.equals("收到一条测试透传消息")) {
                // The suffix uses the count before it is incremented, so the first matching
                // message becomes "收到一条测试透传消息-0" and the counter then reads 1.
                data = data + "-" + messageCount;
                messageCount++;
            }
            // The counter is logged for every non-null payload, including payloads that did not
            // increment it.
            Log.e("GetuiSdkDemo", messageCount + "====cnt=====");
        }

        Log.d("GetuiSdkDemo", "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GetuiSdkDemo", "onReceiveClientId -> " + "clientid = " + clientid);

        SharedPreferencesUtil.setParams("clientid", clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GetuiSdkDemo", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GetuiSdkDemo", "onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        if (action == 10009) {
            // Each cast relies on the SDK passing the matching message subclass for that action
            // code; any other action is only logged above.
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();
    }

    /**
     * Collects all fields of a feedback result into one multi-line debug log entry.
     */
    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d("GetuiSdkDemo", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }


}
