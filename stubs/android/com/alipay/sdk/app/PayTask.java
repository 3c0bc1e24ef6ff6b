// Stand-in for the Alipay SDK's payment call (billing; not served by any registry here). No payment
// is made: every call answers unpaid, resultStatus "6001" (the user cancelled). Only a test's own
// call to setTestAnswer may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String answerStatus = "6001";
    private static String answerResult = "";
    private static String answerMemo = "用户中途取消";

    /**
     * No payment screen is shown, so nothing is needed from the activity.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the answer every later payV2 gives.
     */
    public static void setTestAnswer(String resultStatus, String result, String memo) {
        answerStatus = resultStatus;
        answerResult = result;
        answerMemo = memo;
    }

    /**
     * Answers with the keys resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", answerStatus);
        answer.put("result", answerResult);
        answer.put("memo", answerMemo);
        return answer;
    }
}
