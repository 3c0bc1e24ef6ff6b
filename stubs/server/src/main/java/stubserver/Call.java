// Replacement API server for the home-services app (stand-in for its backend), written from what the client sends and reads.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request: the parsed form field "data", the server state, and the session named by "sid" or by the cookie. */
public class Call {
    public final JSONObject req;
    public final Db db;
    /** Session id from the request's PHPSESSID cookie, or null. */
    final String cookieSession;
    /** Session id to send back in Set-Cookie (set by a login), or null. */
    String newCookie;
    /** Files of a multipart request: part name -> bytes. */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();

    public Call(JSONObject req, Db db, String cookieSession) {
        this.req = req;
        this.db = db;
        this.cookieSession = cookieSession;
    }

    /** The session's user row: by the request's "sid" when it has one, else by the cookie; null when neither names a live session. */
    public JSONObject user() {
        String sid = str("sid");
        return db.sessionUser(sid.isEmpty() ? cookieSession : sid);
    }

    public JSONObject needUser() {
        JSONObject user = user();
        if (user == null) {
            throw new Fail("-10", "登录已过期，请重新登录");
        }
        return user;
    }

    public String str(String key) {
        String value = req.getString(key);
        return value == null ? "" : value.trim();
    }

    /** Opens a session for the user; the id is answered as "sid" and set as the PHPSESSID cookie. */
    public String login(JSONObject user) {
        newCookie = db.newSession(user);
        return newCookie;
    }

    public static JSONObject ok(Object data) {
        return ok(data, "成功");
    }

    public static JSONObject ok(Object data, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1");
        answer.put("msg", msg);
        answer.put("data", data == null ? new JSONObject() : data);
        return answer;
    }

    /** The rows of the page the client asks for with "page" (1-based) and "perPage" (default 10). */
    public static JSONArray page(List<?> rows, Call c) {
        int page = Math.max(1, number(c.str("page"), 1));
        int perPage = Math.max(1, number(c.str("perPage"), 10));
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * perPage; i < rows.size() && i < page * perPage; i++) {
            slice.add(rows.get(i));
        }
        return slice;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
