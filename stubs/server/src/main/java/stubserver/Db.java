// Replacement API server for the home-services app (stand-in for its backend), written from what the client sends and reads.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The server's state, all in memory: the tables loaded from seed.json, sessions, SMS and captcha codes, uploaded files. */
public class Db {
    private final JSONObject tables;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    /** session id -> user id */
    private final Map<String, String> sessions = new HashMap<>();
    /** mobile -> last SMS code sent to it */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** captcha id -> its text */
    private final Map<String, String> captchas = new HashMap<>();
    /** uploaded file name -> bytes, served at /files/<name> */
    final Map<String, byte[]> files = new HashMap<>();

    public Db(JSONObject tables, String base) {
        this.tables = tables;
        this.base = base;
    }

    public synchronized JSONArray table(String name) {
        JSONArray rows = tables.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(name, rows);
        }
        return rows;
    }

    public synchronized JSONObject find(String table, String key, Object value) {
        String wanted = String.valueOf(value);
        for (Object row : table(table)) {
            if (wanted.equals(((JSONObject) row).getString(key))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    public synchronized String nextId(String table) {
        return nextId(table, "id");
    }

    public synchronized String nextId(String table, String idKey) {
        long max = 0;
        for (Object row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(((JSONObject) row).getString(idKey)));
            } catch (NumberFormatException e) {
                // a non-numeric id takes no part
            }
        }
        return String.valueOf(max + 1);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Writes a ledger row (type "1" income, "2" spending) and moves the user's balance by the amount. */
    public synchronized void addLedger(JSONObject user, String type, String money, String title) {
        BigDecimal amount = money(money);
        JSONObject row = new JSONObject(true);
        row.put("id", nextId("ledger"));
        row.put("user_id", user.getString("id"));
        row.put("type", type);
        row.put("money", amount.toPlainString());
        row.put("title", title);
        row.put("add_time", now());
        table("ledger").add(row);
        BigDecimal balance = money(user.getString("user_money"));
        user.put("user_money", ("1".equals(type) ? balance.add(amount) : balance.subtract(amount)).toPlainString());
    }

    public String url(String path) {
        return base + path;
    }

    /** Text as an amount with 2 decimals; "" and null count as 0. Throws NumberFormatException on other text. */
    public static BigDecimal money(String text) {
        BigDecimal value = text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized String newSession(JSONObject user) {
        String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        sessions.put(sid, user.getString("id"));
        return sid;
    }

    synchronized JSONObject sessionUser(String sid) {
        String userId = sid == null ? null : sessions.get(sid);
        return userId == null ? null : find("users", "id", userId);
    }

    synchronized void endSession(String sid) {
        if (sid != null) {
            sessions.remove(sid);
        }
    }

    /** Makes a 6-digit code for the mobile and "sends" it: the console stands in for the SMS gateway. */
    synchronized void sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[SMS] " + mobile + " code " + code);
    }

    /** True when md5Code (as the client sends it) is the md5 of the last code sent to the mobile; a code serves once. */
    synchronized boolean useSms(String mobile, String md5Code) {
        String code = smsCodes.get(mobile);
        if (code == null || !md5(code).equalsIgnoreCase(md5Code)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    /** A new 4-digit captcha (digits, since the client hashes the text exactly as typed); answers its id. */
    synchronized String newCaptcha() {
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        String text = String.format("%04d", random.nextInt(10000));
        captchas.put(id, text);
        System.out.println("[CAPTCHA] " + id + " -> " + text);
        return id;
    }

    synchronized String captchaText(String id) {
        return captchas.get(id);
    }

    /** True when md5Text is the md5 of the captcha's text; a matched captcha is used up. */
    synchronized boolean useCaptcha(String id, String md5Text) {
        String text = captchas.get(id);
        if (text == null || !md5(text).equalsIgnoreCase(md5Text)) {
            return false;
        }
        captchas.remove(id);
        return true;
    }
}
