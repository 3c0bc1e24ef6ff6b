/*
 * Drives account jobs (registering, password and SMS login, forgotten and changed passwords,
 * profile edits, avatar upload, logout and an unknown session) through the real activities under
 * Robolectric, and checks both the screens and the server's stored state. Each flow opens a screen
 * with open, fills fields with type, taps with click, then waits for a toast or for the screen to
 * finish. Screens started by another screen are not launched on their own: the test takes the
 * started intent with next, opens it itself, and hands results back with receiveResult. Tests
 * share the inherited server, its db and the stored "sid" preference, and setting server.down
 * makes requests fail so the retry toast can be checked.
 */
package com.galbedex.homemarking.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.galbedex.homemarking.AppTest;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.photoutil.CropPicActivity;
import com.galbedex.homemarking.ui.mine.ForgetPwdActivity;
import com.galbedex.homemarking.ui.mine.ModifyNameActivity;
import com.galbedex.homemarking.ui.mine.ModifyPwdActivity;
import com.galbedex.homemarking.ui.mine.ModifySexActivity;
import com.galbedex.homemarking.ui.mine.SettingActivity;
import com.galbedex.homemarking.utils.MD5Util;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs (issue 4) through their screens against the replacement server. */
public class AccountTest extends AppTest {
    /**
     * The toast that each failed-request test expects once server.down is set.
     */
    private static final String RETRY = "网络状况不佳，请重试。";

    // ---- the jobs ----

    @Test
    public void registerCreatesAccount() {
        RegisterActivity reg = open(RegisterActivity.class, null);
        type(reg, R.id.ed_tel, "13700000001");
        click(reg, R.id.getCode);
        // getCode asks the server for an SMS code; the test polls smsCode until a code exists for
        // this number, then types that code.
        waitFor(() -> smsCode("13700000001") != null);
        type(reg, R.id.ed_code, smsCode("13700000001"));
        type(reg, R.id.ed_pwd, "abc123");
        type(reg, R.id.ed_pwd_again, "abc123");
        click(reg, R.id.btn_reg);
        // The screen finishes only after a successful registration, so waiting for isFinishing is
        // the success signal.
        waitFor(reg::isFinishing);
        assertEquals("注册成功", lastToast());
        // A login code of "1" proves the account exists with exactly the password typed on the
        // screen.
        assertEquals("1", serverLogin("13700000001", "abc123"));
    }

    @Test
    public void passwordLoginStoresSessionRegistersDeviceAndOpensMain() {
        // The client id is delivered before login so that the login can register it; the users row
        // is checked for "cid-42" below.
        PushManager.getInstance().deliverClientId(RuntimeEnvironment.getApplication(), "cid-42");
        LoginActivity login = logIn(new Intent(), DEMO_MOBILE, DEMO_PASSWORD);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        JSONObject user = server.db.find("users", "mobile_no", DEMO_MOBILE);
        assertEquals("cid-42", user.getString("clientid"));
        assertEquals(user.getString("nick_name"), SharedPreferencesUtil.getParams("nick_name", ""));
        // The sid saved by the login must be accepted by GetUser, which answers code "1" for a
        // live session.
        assertEquals("1", call(command("GetUser", (String) SharedPreferencesUtil.getParams("sid", ""))).getString("code"));
    }

    @Test
    public void smsLoginReturnsToLoginWhichRegistersDevice() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.fast_login);
        // fast_login starts FastLoginActivity for a result; Robolectric does not launch it, so the
        // test opens it with the same intent to keep the result pairing.
        Intent fastIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        FastLoginActivity fast = open(FastLoginActivity.class, fastIntent);
        type(fast, R.id.ed_tel, DEMO_MOBILE);
        // The captcha is typed before getCode is tapped, and the test then waits for the sent-code
        // toast before reading the SMS code.
        type(fast, R.id.ed_code2, captchaOnScreen(fast));
        click(fast, R.id.getCode);
        waitFor(() -> "验证码已发送到您的手机上".equals(lastToast()));
        type(fast, R.id.ed_code, smsCode(DEMO_MOBILE));
        click(fast, R.id.btn_fastlogin);
        waitFor(fast::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(fast).getResultCode());
        // Handing RESULT_OK back to the login screen is what makes it register the device, finish
        // and start MainActivity.
        shadowOf(login).receiveResult(fastIntent, Activity.RESULT_OK, null);
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        // newUser creates the account directly on the server, so only the forgotten-password
        // screens are exercised here.
        newUser("13700000004", "111111");
        FastLoginActivity fast = open(FastLoginActivity.class, null);
        click(fast, R.id.to_forgetpwd);
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, next(fast));
        type(forget, R.id.ed_tel, "13700000004");
        type(forget, R.id.ed_code2, captchaOnScreen(forget));
        click(forget, R.id.getCode);
        waitFor(() -> "验证码已发送到您的手机上".equals(lastToast()));
        type(forget, R.id.ed_code, smsCode("13700000004"));
        type(forget, R.id.ed_newpwd, "222222");
        click(forget, R.id.btn_save);
        waitFor(forget::isFinishing);
        // After the reset the old password is refused ("0") and the new one accepted ("1").
        assertEquals("0", serverLogin("13700000004", "111111"));
        assertEquals("1", serverLogin("13700000004", "222222"));
    }

    @Test
    public void changePasswordRefusesWrongOldThenChanges() {
        newUser("13700000005", "111111");
        // Logs in without any screen and stores the sid, so SettingActivity sees this user as
        // logged in.
        logInOnServer("13700000005", "111111");
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.set_pwd);
        // next with a class skips any other intents the settings screen started before the one
        // wanted.
        ModifyPwdActivity modify = open(ModifyPwdActivity.class, next(setting, ModifyPwdActivity.class));
        type(modify, R.id.ed_oldPwd, "999999");
        type(modify, R.id.ed_newPwd, "333333");
        type(modify, R.id.ed_newPwd_again, "333333");
        click(modify, R.id.btn_save);
        // Only the old-password field is retyped after the refusal; the new-password fields keep
        // their text for the second save.
        waitFor(() -> "原密码错误".equals(lastToast()));
        type(modify, R.id.ed_oldPwd, "111111");
        click(modify, R.id.btn_save);
        waitFor(modify::isFinishing);
        assertEquals("1", serverLogin("13700000005", "333333"));
        assertEquals("0", serverLogin("13700000005", "111111"));
    }

    @Test
    public void profileShowsUserAndTakesNewNameAndSex() {
        loginDemo();
        // The controller is kept so the settings screen can be paused and resumed after the edits
        // below.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = c.get();
        waitFor(() -> DEMO_MOBILE.equals(text(setting, R.id.tv_tel)));
        assertEquals("演示用户", text(setting, R.id.tv_Name));
        assertEquals("男", text(setting, R.id.tv_sex));

        click(setting, R.id.set_name);
        ModifyNameActivity name = open(ModifyNameActivity.class, next(setting, ModifyNameActivity.class));
        type(name, R.id.ed_name, "小王");
        click(name, R.id.btn_save);
        waitFor(name::isFinishing);

        click(setting, R.id.set_sex);
        ModifySexActivity sex = open(ModifySexActivity.class, next(setting, ModifySexActivity.class));
        click(sex, R.id.tv_sex);
        // The sex picker is a dialog; tapping tv_woman in the latest dialog chooses female before
        // saving.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman).performClick();
        click(sex, R.id.btn_save);
        waitFor(sex::isFinishing);

        // Pausing and resuming makes the settings screen show the user again; the new name only
        // appears after that, hence the wait.
        c.pause().resume();
        waitFor(() -> "小王".equals(text(setting, R.id.tv_Name)));
        assertEquals("女", text(setting, R.id.tv_sex));
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
        loginDemo();
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.set_img);
        // tvPhoto in the dialog picks the gallery route, which starts an ACTION_PICK for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPhoto).performClick();
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png"));
        // The pick is answered with a file Uri of a 300x300 blue PNG, which the settings screen
        // passes on to the crop screen.
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent cropIntent = next(setting, CropPicActivity.class);
        CropPicActivity crop = open(CropPicActivity.class, cropIntent);
        click(crop, R.id.crop_save_btn);
        // Saving the crop finishes the crop screen at once, so no wait is needed before reading
        // its result.
        assertTrue(crop.isFinishing());
        // Forwarding the crop screen's result intent to settings is what starts the upload that
        // ends in the success toast.
        shadowOf(setting).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitFor(() -> "修改成功".equals(lastToast()));
        settle();
        // GetUser now names the uploaded crop of the blue picture, and that is what the screen shows
        String url = call(command("GetUser", (String) SharedPreferencesUtil.getParams("sid", ""))).getJSONObject("data")
                .getJSONObject("userInfo").getString("head_pic");
        BufferedImage stored = ImageIO.read(new URL(url));
        // Samples the centre pixel of the stored picture: the low byte is blue and bits 16 to 23
        // are red, so pure blue 0xFF0000FF gives blue 255 and red 0, passing the checks of over
        // 200 and under 60.
        int rgb = stored.getRGB(stored.getWidth() / 2, stored.getHeight() / 2);
        assertTrue(Integer.toHexString(rgb), (rgb & 0xff) > 200 && (rgb >> 16 & 0xff) < 60);
        View avatar = setting.findViewById(R.id.set_img);
        // Waits until the request model Glide put on the avatar view equals the uploaded address
        // and a drawable is actually set.
        waitFor(() -> url.equals(loadedInto(avatar)) && ((ImageView) avatar).getDrawable() != null);
    }

    @Test
    public void logoutEndsSessionAndReturnsToLogin() {
        LoginActivity login = logIn(new Intent(), DEMO_MOBILE, DEMO_PASSWORD);
        // The sid is read right after login so it can be tried again against GetUser once the
        // session has ended.
        String sid = (String) SharedPreferencesUtil.getParams("sid", "");
        // The login's Set-Cookie is kept; the logoff below carries no sid, only that cookie.
        assertEquals("PHPSESSID=" + sid, SharedPreferencesUtil.getParams("sessionid", ""));
        MainActivity main = open(MainActivity.class, next(login));
        // The mine tab must be selected first; mine_set then starts SettingActivity for a result.
        click(main, R.id.rdb_mine);
        click(main, R.id.mine_set);
        Intent settingIntent = next(main, SettingActivity.class);
        SettingActivity setting = open(SettingActivity.class, settingIntent);
        click(setting, R.id.btn_logout);
        waitFor(setting::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // When main receives RESULT_OK from settings it starts LoginActivity and finishes itself,
        // which the next two lines check.
        shadowOf(main).receiveResult(settingIntent, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), next(main, LoginActivity.class).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // GetUser answers "-10" for the old sid, showing the server ended the session and not just
        // the app.
        assertEquals("-10", call(command("GetUser", sid)).getString("code"));
    }

    @Test
    public void unknownSessionSendsToLoginAgainWhichReturnsOk() {
        // An sid the server does not know; settle lets the settings screen's request run and get
        // refused.
        SharedPreferencesUtil.setParams("sid", "gone");
        SettingActivity setting = open(SettingActivity.class, null);
        settle();
        // The refused session makes settings start LoginActivity with againLogin set to "1".
        Intent again = next(setting, LoginActivity.class);
        assertEquals("1", again.getStringExtra("againLogin"));
        // The default "x" distinguishes a stored empty sid from a missing one: an empty result
        // means the sid was overwritten with "".
        assertEquals("", SharedPreferencesUtil.getParams("sid", "x"));
        LoginActivity login = logIn(again, DEMO_MOBILE, DEMO_PASSWORD);
        // A login opened with againLogin ends with RESULT_OK, so it can return to the screen that
        // sent it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    // ---- rules and refusals ----

    @Test
    public void registerRefusesTakenPhoneWrongCodeAndMismatchedPasswords() {
        // Uses the demo number, which already has an account, so the taken-phone refusal comes
        // before any code check; "000000" is only filler.
        RegisterActivity reg = open(RegisterActivity.class, null);
        type(reg, R.id.ed_tel, DEMO_MOBILE);
        type(reg, R.id.ed_code, "000000");
        type(reg, R.id.ed_pwd, "abc123");
        type(reg, R.id.ed_pwd_again, "abc123");
        click(reg, R.id.btn_reg);
        waitFor(() -> "该手机号已注册".equals(lastToast()));

        type(reg, R.id.ed_tel, "13700000002");
        click(reg, R.id.getCode);
        waitFor(() -> smsCode("13700000002") != null);
        String code = smsCode("13700000002");
        // Types a code sure to differ from the real one: if the issued code is "000000", "111111"
        // is used instead.
        type(reg, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.btn_reg);
        waitFor(() -> "短信验证码错误".equals(lastToast()));

        type(reg, R.id.ed_code, code);
        type(reg, R.id.ed_pwd_again, "abc124");
        click(reg, R.id.btn_reg);
        // The password mismatch is caught on the screen without a request, so the toast is checked
        // at once, with no wait.
        assertEquals("两次密码输入不一致", lastToast());
        assertFalse(reg.isFinishing());
        // None of the refused attempts created a user row for the new number.
        assertNull(server.db.find("users", "mobile_no", "13700000002"));
    }

    @Test
    public void loginRefusesWrongPasswordAndBadPhone() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.ed_tel, DEMO_MOBILE);
        type(login, R.id.ed_pwd, "654321");
        click(login, R.id.btn_login);
        waitFor(() -> "手机号或密码错误".equals(lastToast()));
        // A refused login leaves the stored sid empty.
        assertEquals("", SharedPreferencesUtil.getParams("sid", ""));

        type(login, R.id.ed_tel, "");
        click(login, R.id.btn_login);
        // Empty and malformed numbers are refused on the screen, so these toasts appear without a
        // wait; "1380000000" has ten digits, one fewer than the eleven-digit numbers used
        // elsewhere.
        assertEquals("请输入手机号", lastToast());
        type(login, R.id.ed_tel, "1380000000");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号码", lastToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void cameraPictureGoesToCrop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage are granted and external storage mounted before tvCamera is tapped,
        // so the tap goes straight to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loginDemo();
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.set_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
        Intent capture = shadowOf(setting).getNextStartedActivityForResult().intent;
        // The capture intent names the file the camera should write; the test writes the blue
        // picture there itself, as a camera would, and replies with null data.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()));
        shadowOf(setting).receiveResult(capture, Activity.RESULT_OK, null);
        Intent cropIntent = next(setting, CropPicActivity.class);
        // The crop screen must receive the capture file's path in its "PATH" extra; staying open
        // shows it accepted that file.
        assertEquals(output.getPath(), cropIntent.getStringExtra("PATH"));
        assertFalse(open(CropPicActivity.class, cropIntent).isFinishing());
    }

    // ---- failed requests ----

    @Test
    public void fastLoginFailuresAskToRetry() {
        // The server is down before the screen opens, so its first request at start already fails
        // and shows the retry toast.
        server.down = true;
        FastLoginActivity fast = open(FastLoginActivity.class, null);
        settle();
        assertEquals(RETRY, lastToast());
        type(fast, R.id.ed_tel, DEMO_MOBILE);
        type(fast, R.id.ed_code2, "1234");
        type(fast, R.id.ed_code, "123456");
        for (int id : new int[]{R.id.getCode, R.id.btn_fastlogin}) {
            // Clearing toasts before each tap makes the assertion see only the toast caused by
            // that tap.
            ShadowToast.reset();
            click(fast, id);
            settle();
            assertEquals(RETRY, lastToast());
        }
        assertFalse(fast.isFinishing());
    }

    @Test
    public void forgetPwdFailuresAskToRetry() throws Exception {
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        type(forget, R.id.ed_tel, DEMO_MOBILE);
        type(forget, R.id.ed_code2, captchaOnScreen(forget));
        type(forget, R.id.ed_code, "123456");
        type(forget, R.id.ed_newpwd, "222222");
        // The server goes down only after the captcha has loaded; tapping img_code then reloads
        // the captcha, which fails like the other two requests.
        server.down = true;
        for (int id : new int[]{R.id.getCode, R.id.btn_save, R.id.img_code}) {
            ShadowToast.reset();
            click(forget, id);
            settle();
            assertEquals(RETRY, lastToast());
        }
        assertFalse(forget.isFinishing());
    }

    @Test
    public void registerFailuresAskToRetry() {
        RegisterActivity reg = open(RegisterActivity.class, null);
        type(reg, R.id.ed_tel, "13700000003");
        type(reg, R.id.ed_code, "123456");
        type(reg, R.id.ed_pwd, "abc123");
        type(reg, R.id.ed_pwd_again, "abc123");
        // The typed code is arbitrary, since with the server down neither request can reach a
        // check.
        server.down = true;
        for (int id : new int[]{R.id.getCode, R.id.btn_reg}) {
            ShadowToast.reset();
            click(reg, id);
            settle();
            assertEquals(RETRY, lastToast());
        }
        assertFalse(reg.isFinishing());
    }

    @Test
    public void passwordAndSexSaveFailuresAskToRetry() {
        loginDemo();
        // Both screens are opened with the server already down after a live login, and each save
        // must end in the retry toast with the screen left open.
        server.down = true;
        ModifyPwdActivity pwd = open(ModifyPwdActivity.class, null);
        type(pwd, R.id.ed_oldPwd, "999999");
        type(pwd, R.id.ed_newPwd, "333333");
        type(pwd, R.id.ed_newPwd_again, "333333");
        click(pwd, R.id.btn_save);
        settle();
        assertEquals(RETRY, lastToast());
        ShadowToast.reset();
        ModifySexActivity sex = open(ModifySexActivity.class, null);
        click(sex, R.id.tv_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman).performClick();
        click(sex, R.id.btn_save);
        settle();
        assertEquals(RETRY, lastToast());
        assertFalse(pwd.isFinishing() || sex.isFinishing());
    }

    @Test
    public void failedDeviceRegistrationAsksToRetry() {
        loginDemo();
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.fast_login);
        Intent fastIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        // The server goes down after the fast-login screen was started, so only the device
        // registration triggered by RESULT_OK fails and the login screen stays open.
        server.down = true;
        shadowOf(login).receiveResult(fastIntent, Activity.RESULT_OK, null);
        settle();
        assertEquals(RETRY, lastToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void failedLogoutCanBeTriedAgain() {
        loginDemo();
        SettingActivity setting = open(SettingActivity.class, null);
        settle();
        server.down = true;
        click(setting, R.id.btn_logout);
        settle();
        // After a failed logout the button is enabled again, so the second tap, with the server
        // back up, can finish the screen.
        assertTrue(setting.findViewById(R.id.btn_logout).isEnabled());
        server.down = false;
        click(setting, R.id.btn_logout);
        waitFor(setting::isFinishing);
    }

    // ---- screens recreated, permissions ----

    @Test
    public void cameraPictureSurvivesRecreation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loginDemo();
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        click(c.get(), R.id.set_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
        Intent capture = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()));
        // The screen is recreated between starting the capture and getting its result; the new
        // instance must still know the output path to pass it to the crop screen.
        c.recreate();
        shadowOf(c.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output.getPath(), next(c.get(), CropPicActivity.class).getStringExtra("PATH"));
    }

    @Test
    public void loginAsksNoPermissionWhenAllGrantableAreGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.GET_TASKS, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // With every listed permission granted, the login screen requests none, so the last
        // requested permission stays null.
        assertNull(shadowOf(open(LoginActivity.class, null)).getLastRequestedPermission());
    }

    // ---- helpers ----

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume; idling the main looper then
        // runs posted work before the test touches the screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * setText replaces the field's whole content, so an empty string clears it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view; idling lets ButterKnife's debouncer take the next tap. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity activity) {
        // Each call takes one intent off the shadow's queue of started activities, so repeated
        // calls walk through them in start order.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next activity of that class started from the screen, skipping others (e.g. permission screens). */
    private static Intent next(Activity activity, Class<?> type) {
        // Intents without a component or of another class are consumed and dropped; if the queue
        // runs out, the test fails with the class name.
        for (Intent intent; (intent = next(activity)) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    private static LoginActivity logIn(Intent intent, String mobile, String password) {
        // Waiting for the login screen to finish is the success signal; a refused login keeps it
        // open and waitFor does not succeed.
        LoginActivity login = open(LoginActivity.class, intent);
        type(login, R.id.ed_tel, mobile);
        type(login, R.id.ed_pwd, password);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        return login;
    }

    /** The captcha text the user reads off the image loaded from the server. */
    private static String captchaOnScreen(Activity activity) throws Exception {
        waitFor(() -> ((ImageView) activity.findViewById(R.id.img_code)).getDrawable() != null);
        // getDeclaredField only sees fields declared on the activity's own class, so each screen
        // passed here must declare captchaSid itself.
        Field sid = activity.getClass().getDeclaredField("captchaSid");
        sid.setAccessible(true);
        // captchaText turns the captcha id the screen fetched into the text shown on its image.
        return captchaText((String) sid.get(activity));
    }

    /** A blue picture larger than the crop square (so the crop scales it down). */
    private static File picture(File file) throws Exception {
        // Creates the parent folders first, since the camera's output path may point into a folder
        // that does not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // try-with-resources closes the stream, so the file is complete before any screen reads
        // it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The address of the picture Glide last put into the view. */
    private static Object loadedInto(View view) throws Exception {
        // The view's tag holds Glide's request; its declared "model" field is the address that
        // request loaded.
        Field model = view.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(view.getTag());
    }

    private static void newUser(String mobile, String password) {
        // One JSON object serves both requests: the GetRegCode request carries mobileNo, then the
        // command is switched to UserReg and the MD5 hashes of the password and the issued SMS
        // code are added, keeping mobileNo.
        JSONObject req = new JSONObject();
        req.put("command", "GetRegCode");
        req.put("mobileNo", mobile);
        call(req);
        req.put("command", "UserReg");
        req.put("passwd", MD5Util.md5(password));
        req.put("verifyCode", MD5Util.md5(smsCode(mobile)));
        // Registration must answer "1", or the test fails here rather than later at login.
        assertEquals("1", call(req).getString("code"));
    }

    private static JSONObject serverLoginAnswer(String mobile, String password) {
        JSONObject req = new JSONObject();
        req.put("command", "UserLogin");
        req.put("mobileNo", mobile);
        // The password is sent as its MD5 hash; the whole answer is returned so callers can read
        // either its code or its data.
        req.put("passwd", MD5Util.md5(password));
        return call(req);
    }

    private static String serverLogin(String mobile, String password) {
        return serverLoginAnswer(mobile, password).getString("code");
    }

    private static void logInOnServer(String mobile, String password) {
        // A refused login has no data, so assertNotNull stops the test before a null sid could be
        // stored.
        JSONObject data = serverLoginAnswer(mobile, password).getJSONObject("data");
        assertNotNull(data);
        SharedPreferencesUtil.setParams("sid", data.getString("sid"));
    }
}
