// Replacement API server for the home-services app (stand-in for its backend), written from what the client sends and reads.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Account: register, log in (password or SMS), captcha, passwords, profile, avatar upload, log out. */
class AccountCommands {
    /** Largest upload taken; a bigger file gets "-101", which the client shows as 图片太大. */
    private static final int MAX_UPLOAD = 2 * 1024 * 1024;

    static void register(Map<String, Command> commands) {
        commands.put("GetRegCode", AccountCommands::getRegCode);
        commands.put("UserReg", AccountCommands::userReg);
        commands.put("UserLogin", AccountCommands::userLogin);
        commands.put("regDevice", AccountCommands::regDevice);
        commands.put("GetCaptchaSid", c -> Call.ok(CatalogCommands.data("CaptchaSid", c.db.newCaptcha())));
        commands.put("GetNewRegCode", AccountCommands::getNewRegCode);
        commands.put("UserMobileLogin", AccountCommands::userMobileLogin);
        commands.put("UsersPasswdForget", AccountCommands::usersPasswdForget);
        commands.put("UpdatePass", AccountCommands::updatePass);
        commands.put("GetUser", c -> Call.ok(CatalogCommands.data("userInfo", userView(c.db, c.needUser()))));
        commands.put("UploadFile", AccountCommands::uploadFile);
        commands.put("UpdateHeadPic", AccountCommands::updateHeadPic);
        commands.put("UsersGenderEdit", AccountCommands::usersGenderEdit);
        commands.put("UsersNickNameEdit", AccountCommands::usersNickNameEdit);
        commands.put("UserLognoff", AccountCommands::userLognoff);
    }

    /** The profile as the client's LoginBean reads it. */
    static JSONObject userView(Db db, JSONObject user) {
        JSONObject view = new JSONObject(true);
        view.put("nick_name", user.getString("nick_name"));
        view.put("mobile_no", user.getString("mobile_no"));
        view.put("gender", user.getString("gender"));
        view.put("head_pic", CatalogCommands.image(db, user.getString("head_pic")));
        view.put("freeze", user.getString("freeze"));
        return view;
    }

    private static String mobile(Call c) {
        String mobile = c.str("mobileNo");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("0", "请输入正确的手机号");
        }
        return mobile;
    }

    private static void checkSms(Call c, String mobile) {
        if (!c.db.useSms(mobile, c.str("verifyCode"))) {
            throw new Fail("0", "短信验证码错误");
        }
    }

    private static JSONObject registered(Call c, String mobile) {
        JSONObject user = c.db.find("users", "mobile_no", mobile);
        if (user == null) {
            throw new Fail("0", "该手机号未注册");
        }
        return user;
    }

    private static JSONObject loggedIn(Call c, JSONObject user) {
        JSONObject data = new JSONObject(true);
        data.put("sid", c.login(user));
        data.put("userDetail", userView(c.db, user));
        return Call.ok(data, "登录成功");
    }

    private static JSONObject getRegCode(Call c) {
        c.db.sendSms(mobile(c));
        return Call.ok(new JSONObject(), "验证码已发送");
    }

    private static JSONObject userReg(Call c) {
        String mobile = mobile(c);
        if (c.db.find("users", "mobile_no", mobile) != null) {
            throw new Fail("0", "该手机号已注册");
        }
        if (c.str("passwd").isEmpty()) {
            throw new Fail("0", "请输入密码");
        }
        checkSms(c, mobile);
        JSONObject user = new JSONObject(true);
        user.put("id", c.db.nextId("users"));
        user.put("mobile_no", mobile);
        user.put("password", c.str("passwd").toLowerCase());
        user.put("pay_password", "");
        user.put("nick_name", "");
        user.put("head_pic", "");
        user.put("gender", "0");
        user.put("freeze", "0");
        user.put("user_money", "0.00");
        user.put("clientid", "");
        user.put("add_time", Db.now());
        c.db.table("users").add(user);
        return Call.ok(null, "注册成功");
    }

    private static JSONObject userLogin(Call c) {
        JSONObject user = c.db.find("users", "mobile_no", c.str("mobileNo"));
        if (user == null || !user.getString("password").equalsIgnoreCase(c.str("passwd"))) {
            throw new Fail("0", "手机号或密码错误");
        }
        return loggedIn(c, user);
    }

    private static JSONObject regDevice(Call c) {
        c.needUser().put("clientid", c.str("registrationId"));
        return Call.ok(null);
    }

    /** Checks the captcha (its id comes as "sid"), then texts a code; serves both fast login and password reset. */
    private static JSONObject getNewRegCode(Call c) {
        String mobile = mobile(c);
        if (!c.db.useCaptcha(c.str("sid"), c.str("captchaNo"))) {
            throw new Fail("0", "图形验证码错误");
        }
        c.db.sendSms(mobile);
        return Call.ok(new JSONObject(), "验证码已发送");
    }

    private static JSONObject userMobileLogin(Call c) {
        String mobile = mobile(c);
        JSONObject user = registered(c, mobile);
        checkSms(c, mobile);
        return loggedIn(c, user);
    }

    private static JSONObject usersPasswdForget(Call c) {
        String mobile = mobile(c);
        JSONObject user = registered(c, mobile);
        if (c.str("passwd").isEmpty()) {
            throw new Fail("0", "请输入新密码");
        }
        checkSms(c, mobile);
        user.put("password", c.str("passwd").toLowerCase());
        return Call.ok(null, "修改成功");
    }

    private static JSONObject updatePass(Call c) {
        JSONObject user = c.needUser();
        if (!user.getString("password").equalsIgnoreCase(c.str("passwd"))) {
            throw new Fail("0", "原密码错误");
        }
        if (c.str("passwdone").isEmpty() || !c.str("passwdone").equalsIgnoreCase(c.str("passwdtwo"))) {
            throw new Fail("0", "两次输入的新密码不一致");
        }
        user.put("password", c.str("passwdone").toLowerCase());
        return Call.ok(null, "修改成功");
    }

    /** Stores each uploaded part; answers data.filePath["<part name with . as _>"] = {showPath, needPath}. */
    private static JSONObject uploadFile(Call c) {
        if (c.uploads.isEmpty()) {
            throw new Fail("0", "没有收到文件");
        }
        JSONObject filePath = new JSONObject(true);
        for (Map.Entry<String, byte[]> part : c.uploads.entrySet()) {
            if (part.getValue().length > MAX_UPLOAD) {
                throw new Fail("-101", "图片太大");
            }
            String stored = (c.db.files.size() + 1) + "_" + part.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
            c.db.files.put(stored, part.getValue());
            JSONObject paths = new JSONObject(true);
            paths.put("showPath", c.db.url("files/" + stored));
            paths.put("needPath", "files/" + stored);
            filePath.put(part.getKey().replace(".", "_"), paths);
        }
        return Call.ok(CatalogCommands.data("filePath", filePath), "上传成功");
    }

    private static JSONObject updateHeadPic(Call c) {
        JSONObject user = c.needUser();
        String path = c.str("picUrl");
        if (!path.startsWith("files/") || !c.db.files.containsKey(path.substring("files/".length()))) {
            throw new Fail("0", "图片不存在，请重新上传");
        }
        user.put("head_pic", path);
        return Call.ok(null, "修改成功");
    }

    private static JSONObject usersGenderEdit(Call c) {
        JSONObject user = c.needUser();
        String gender = c.str("gender");
        if (!"1".equals(gender) && !"2".equals(gender)) {
            throw new Fail("0", "请选择性别");
        }
        user.put("gender", gender);
        return Call.ok(null, "修改成功");
    }

    private static JSONObject usersNickNameEdit(Call c) {
        JSONObject user = c.needUser();
        if (c.str("nick_name").isEmpty()) {
            throw new Fail("0", "昵称不能为空");
        }
        user.put("nick_name", c.str("nick_name"));
        return Call.ok(null, "修改成功");
    }

    /** Sent with no sid: the cookie names the session, which ends here. */
    private static JSONObject userLognoff(Call c) {
        if (c.user() == null) {
            throw new Fail("-10", "登录已过期，请重新登录");
        }
        c.db.endSession(c.str("sid").isEmpty() ? c.cookieSession : c.str("sid"));
        return Call.ok(null, "已退出登录");
    }
}
