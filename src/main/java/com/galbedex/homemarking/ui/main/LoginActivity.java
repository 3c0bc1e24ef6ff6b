/*
 * Screen that signs a user in with a mobile number and password, or hands off to a fast-login
 * screen, and then registers the device's stored client id with the server. A tap on the login
 * button runs validateInputs and then login. If login succeeds, it stores the user bean and sid
 * and calls registerDevice("1"). A RESULT_OK from FastLoginActivity calls registerDevice("2")
 * instead. registerDevice reads the sid from shared preferences, so it relies on that sid being
 * saved first. The againLogin extra decides the ending: "1" finishes with RESULT_OK for the
 * caller, and anything else opens MainActivity.
 */
package com.galbedex.homemarking.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.application.LoginHolder;
import com.galbedex.homemarking.model.LoginBean;
import com.galbedex.homemarking.utils.MD5Util;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.utils.Tools;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Used only as the log tag for this screen's errors and responses.
     */
    private String simpleClassName = this.getClass().getSimpleName();

    @BindView(R.id.base_title)
    TextView baseTitle;

    @BindView(R.id.ed_tel)
    EditText edTel;
    @BindView(R.id.ed_pwd)
    EditText edPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.fast_login)
    TextView fastLogin;

    /**
     * Request code that onActivityResult matches to recognise the fast-login result; it is a final
     * constant so it can serve as a switch case label.
     */
    private final int fastLoginRequestCode = 0x1000;
    /**
     * Copy of the "againLogin" intent extra; only the value "1" is ever tested, and it is null
     * when the extra is absent.
     */
    private String againLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // requestPermissions touches no bound views, so it can run before ButterKnife.bind.
        requestPermissions();
        // Binding must come before setupTitle, because baseTitle stays null until bound.
        ButterKnife.bind(this);
        readIntentExtras();
        setupTitle();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        againLogin = intent.getStringExtra("againLogin");
    }

    private void setupTitle() {
        baseTitle.setText(R.string.login);
    }

    /**
     * One handler serves all six clickable views; the ButterKnife binding routes every click here
     * and the switch picks the case by view id.
     */
    @OnClick({R.id.btn_login, R.id.fast_login, R.id.to_reg, R.id.base_left, R.id.login_wx, R.id.login_qq})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_left:
                // In re-login mode the back arrow returns RESULT_OK with noLogin=true to the
                // caller; otherwise the screen just finishes with no result.
                if ("1".equals(againLogin)) {
                    Intent intent = new Intent();
                    intent.putExtra("noLogin", true);
                    LoginActivity.this.setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.to_reg://注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btn_login://登录
                // validateInputs shows its own toast on failure, so the request is sent only when
                // every check passes.
                if (validateInputs()) {
                    login();
                }
                break;
            case R.id.fast_login://快速登录
                // The outcome comes back through onActivityResult under fastLoginRequestCode.
                startActivityForResult(new Intent(this, FastLoginActivity.class), fastLoginRequestCode);
                break;
            case R.id.login_wx://微信登录

                break;
            case R.id.login_qq://qq登录

                break;
        }
    }


    /**
     * EasyPermissions calls this method again once every permission for request code 0x007b is
     * granted; the same code is passed to requestPermissions below, so the two must change
     * together.
     */
    @AfterPermissionGranted(0x007b)
    private void requestPermissions() {
        String[] permission = {Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.GET_TASKS,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
        };


        // The system dialog appears only when at least one listed permission is missing;
        // R.string.ss supplies the rationale text.
        if (!EasyPermissions.hasPermissions(this, permission)) {
            EasyPermissions.requestPermissions(this, getString(R.string.ss),
                    0x007b, permission);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which dispatches to the callbacks above
        // and to the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 检查输入框输入是否规范
     *
     * @return
     */
    private boolean validateInputs() {
        // Checks run in order and stop at the first failure, which shows one toast and returns
        // false. For example, an empty phone and an empty password show only the phone message.
        // The phone and password format rules live in Tools.
        if (TextUtils.isEmpty(edTel.getText().toString())) {
            ToastUtil.showShort("请输入手机号");
        } else if (!Tools.isAvailableMobile(edTel.getText().toString())) {
            ToastUtil.showShort("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(edPwd.getText().toString())) {
            ToastUtil.showShort("请输入密码");
        } else if (!Tools.isAvailablePassword(edPwd.getText().toString())) {
            ToastUtil.showShort("请输入6~20的密码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 登录
     */
    private void login() {
        // Disabling the button blocks repeat submits while the request is in flight; every
        // response path below turns it back on.
        btnLogin.setEnabled(false);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", "UserLogin");
        jsonObject.put("mobileNo", edTel.getText().toString());
        // The request carries the MD5 hash from MD5Util rather than the typed password.
        jsonObject.put("passwd", MD5Util.md5(edPwd.getText().toString()));

        VolleyRequestHelper.postJson(this, false, jsonObject, "login", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                String json = result;
                // Drops any text before the first "{" so the parser receives JSON; for example
                // "ok{"code":"1"}" becomes "{"code":"1"}". A reply with no "{" makes indexOf
                // return -1, and substring(-1) then throws.
                if (!result.startsWith("{")) {
                    json = result.substring(result.indexOf("{"));
                }
                JSONObject response = JSON.parseObject(json);
                // Code "1" is success; any other code shows the server's msg and leaves the screen
                // as it is.
                if ("1".equals(response.getString("code"))) {//登陆成功
                    //记录用户登录状态和信息
                    JSONObject data = JSON.parseObject(response.getString("data"));
                    LoginBean bean = JSON.parseObject(data.getString("userDetail"), LoginBean.class);
                    // State is stored and the device registered only when the bean parses. If the
                    // bean is null, the success toast still shows but the screen stays open.
                    if (bean != null) {
                        LoginHolder.setLoginBean(bean);
                        SharedPreferencesUtil.setParams("sid", data.getString("sid"));
                        SharedPreferencesUtil.setParams("nick_name",bean.getNick_name());
                        Log.i("nick_name","--->"+bean.getNick_name());
                        SharedPreferencesUtil.setParams("isLogin", false);
                        // Type "1" marks the password path; the fast-login path passes "2".
                        registerDevice("1");
                    }
                    ToastUtil.showShort("登录成功");
                    btnLogin.setEnabled(true);

                } else {
                    ToastUtil.showShort(response.getString("msg"));
                    btnLogin.setEnabled(true);
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(simpleClassName, error.toString());
                // A network failure is only logged and the button re-enabled; the user sees no
                // toast.
                btnLogin.setEnabled(true);
            }
        });
    }

    /**
     * 绑定cid
     */
    private void registerDevice(final String loginType) {
        JSONObject param = new JSONObject();
        param.put("command", "regDevice");
        // An empty sid means no session. The code shows a toast, resets sid and isLogin, and opens
        // a new LoginActivity with againLogin="1" on top of this one without finishing it.
        String sid = (String) SharedPreferencesUtil.getParams("sid", "");
        if (TextUtils.isEmpty(sid)) {
            ToastUtil.showShort("重新登录");
        SharedPreferencesUtil.setParams("sid", "");
            SharedPreferencesUtil.setParams("isLogin", true);

            startActivity(new Intent(this, LoginActivity.class).putExtra("againLogin","1"));
        } else {
            param.put("sid", sid);
            // Sends whatever "clientid" holds in preferences, or an empty string if none was
            // saved.
            String cid = (String) SharedPreferencesUtil.getParams("clientid", "");
            Log.e(simpleClassName, "=====cid==" + cid);
            param.put("registrationId", cid);
            VolleyRequestHelper.postJson(LoginActivity.this, false, param, "regDevice", new VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.e(simpleClassName, result);
                    JSONObject object = JSON.parseObject(result);
                    // Both loginType values lead to the same steps. In re-login mode the screen
                    // returns RESULT_OK with no data and finishes; otherwise it opens MainActivity
                    // and finishes.
                    if ("1".equals(object.getString("code"))) {
                        if ("1".equals(loginType)) {
                            if ("1".equals(againLogin)) {
                                LoginActivity.this.setResult(RESULT_OK);
                                LoginActivity.this.finish();

                            } else {
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();
                            }
                        } else {
                            if ("1".equals(againLogin)) {
                                LoginActivity.this.setResult(RESULT_OK);
                                LoginActivity.this.finish();
                            } else {
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();
                            }
                        }

                    } else {
                        // Code "-10" gets the same reset as a missing sid: toast, clear sid, set
                        // isLogin to true, and open a re-login screen.
                        if ("-10".equals(object.getString("code"))) {
                            ToastUtil.showShort(object.getString("msg"));
                            SharedPreferencesUtil.setParams("sid", "");
                            SharedPreferencesUtil.setParams("isLogin", true);

                            startActivity(new Intent(LoginActivity.this, LoginActivity.class).putExtra("againLogin","1"));
                        } else {
                            ToastUtil.showShort(object.getString("msg"));
                        }
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    Log.e(simpleClassName, error.toString());
                    // The login data stored earlier stays in place; only the registration step
                    // reports the failure.
                    ToastUtil.showShort("网络状况不佳，请重试。");
                }
            });
        }

    }

    /**
     * The hardware back key always returns RESULT_OK with noLogin=true, whether or not againLogin
     * is "1". Returning true consumes the key so the default back handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("noLogin", true);
            LoginActivity.this.setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from fast login triggers device registration; any other result code
        // does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case fastLoginRequestCode:
                    registerDevice("2");
                    break;
            }
        }
    }
}
