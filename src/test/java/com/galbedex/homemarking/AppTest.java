package com.galbedex.homemarking;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.galbedex.homemarking.application.AppConfig;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the replacement server runs in-process on the port that res/raw/config
 * names, with a fresh state for each test class; Volley answers arrive on the main looper, so the
 * helpers idle it until they are in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String DEMO_MOBILE = "13800000000";
    protected static final String DEMO_PASSWORD = "123456";

    protected static ApiServer server;
    private static final StringBuffer console = new StringBuffer();
    private static PrintStream realOut;

    @BeforeClass
    public static void startServer() throws Exception {
        // A stopped server's kept-alive sockets would fail the next class's first request.
        System.setProperty("http.keepAlive", "false");
        if (realOut == null) {
            realOut = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    realOut.write(b);
                    console.append((char) b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    realOut.write(b, off, len);
                    console.append(new String(b, off, len, StandardCharsets.UTF_8));
                }
            }, true, "UTF-8"));
        }
        // The port may still be held by another run on this machine for a moment.
        for (int tries = 0; server == null; tries++) {
            try {
                server = ApiServer.start(8089);
            } catch (java.net.BindException e) {
                if (tries > 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @After
    public void serverUp() {
        server.down = false;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** Idles the main looper until cond holds (Volley delivers there), failing after 10 s. */
    protected static void waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (cond.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Idles until no request of the app's queue is in flight. */
    protected static void settle() {
        waitFor(() -> inFlight().isEmpty());
    }

    private static Set<?> inFlight() throws Exception {
        Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
        f.setAccessible(true);
        Set<?> set = (Set<?>) f.get(AppConfig.getRequestQueue());
        synchronized (set) {
            return new java.util.HashSet<>(set);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last SMS code the server printed for the mobile (its console stands in for the SMS gateway). */
    protected static String smsCode(String mobile) {
        return lastOnConsole("\\[SMS\\] " + mobile + " code (\\d+)");
    }

    /** The text of the captcha with that id, as the server printed it. */
    protected static String captchaText(String id) {
        return lastOnConsole("\\[CAPTCHA\\] " + id + " -> (\\S+)");
    }

    private static String lastOnConsole(String regex) {
        Matcher m = Pattern.compile(regex).matcher(console);
        String found = null;
        while (m.find()) {
            found = m.group(1);
        }
        return found;
    }

    /** Sends one command straight to the server (as another client would) and answers its JSON. */
    protected static JSONObject call(JSONObject data) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/api.php").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.getOutputStream().write(("data=" + URLEncoder.encode(data.toJSONString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return JSON.parseObject(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the demo user in on the server and stores the session as LoginActivity does. */
    protected static String loginDemo() {
        JSONObject req = new JSONObject();
        req.put("command", "UserLogin");
        req.put("mobileNo", DEMO_MOBILE);
        req.put("passwd", com.galbedex.homemarking.utils.MD5Util.md5(DEMO_PASSWORD));
        JSONObject answer = call(req);
        String sid = answer.getJSONObject("data").getString("sid");
        SharedPreferencesUtil.setParams("sid", sid);
        return sid;
    }

    protected static JSONObject command(String name, String sid) {
        JSONObject req = new JSONObject();
        req.put("command", name);
        req.put("sid", sid);
        return req;
    }
}
