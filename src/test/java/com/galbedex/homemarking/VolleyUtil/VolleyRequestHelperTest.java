package com.galbedex.homemarking.VolleyUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.AppTest;
import com.galbedex.homemarking.utils.MD5Util;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class VolleyRequestHelperTest extends AppTest {

    /** Posts through the app's helper as the screens do and answers the parsed reply. */
    private static JSONObject post(JSONObject request) {
        final String[] reply = new String[1];
        VolleyRequestHelper.postJson(RuntimeEnvironment.getApplication(), false, request, request.getString("command"), new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                reply[0] = response;
            }

            @Override
            public void onError(VolleyError error) {
                reply[0] = "{\"error\":\"" + error + "\"}";
            }
        });
        waitFor(() -> reply[0] != null);
        return JSON.parseObject(reply[0]);
    }

    /** A login's Set-Cookie is kept as "sessionid" and sent back, so commands without a sid find the session. */
    @Test
    public void sessionCookieIsKeptAndSentBack() {
        JSONObject login = new JSONObject();
        login.put("command", "UserLogin");
        login.put("mobileNo", DEMO_MOBILE);
        login.put("passwd", MD5Util.md5(DEMO_PASSWORD));
        String sid = post(login).getJSONObject("data").getString("sid");
        assertEquals("PHPSESSID=" + sid, SharedPreferencesUtil.getParams("sessionid", ""));

        JSONObject getUser = new JSONObject();
        getUser.put("command", "GetUser");
        assertEquals(DEMO_MOBILE, post(getUser).getJSONObject("data").getJSONObject("userInfo").getString("mobile_no"));
        JSONObject logoff = new JSONObject();
        logoff.put("command", "UserLognoff");
        JSONObject answer = post(logoff);
        assertEquals("1", answer.getString("code"));
        assertEquals("已退出登录", answer.getString("msg"));
        assertEquals("-10", post(getUser).getString("code"));
    }
}
