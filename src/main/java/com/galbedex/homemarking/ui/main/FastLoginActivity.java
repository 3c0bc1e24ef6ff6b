/*
 * Runs a phone-number login by SMS code, gated by an image captcha. On creation the screen binds
 * its views, prepares a one-minute countdown and requests a captcha id, whose image fills imgCode;
 * tapping the image fetches a new one. Asking for an SMS code sends the phone number, that id and
 * the hashed captcha text, and it locks the get-code view for the countdown. Logging in sends the
 * phone number and the hashed SMS code; on success it stores the returned user and session id and
 * finishes with RESULT_OK. All three requests report failures through short toasts.
 */
package com.galbedex.homemarking.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.galbedex.homemarking.application.UrlHelper;
import com.galbedex.homemarking.model.LoginBean;
import com.galbedex.homemarking.ui.mine.ForgetPwdActivity;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.utils.MD5Util;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.utils.Tools;

public class FastLoginActivity extends AppCompatActivity {

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.base_right)
    TextView baseRight;
    @BindView(R.id.ed_tel)
    EditText edTel;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.getCode)
    TextView mTvCode;
    @BindView(R.id.btn_fastlogin)
    Button btnFastlogin;
    @BindView(R.id.ed_code2)
    EditText edCaptcha;
    @BindView(R.id.img_code)
    ImageView imgCode;
    /**
     * Created in onCreate and started on each validated get-code tap; its callbacks drive the text
     * and enabled state of mTvCode.
     */
    private CodeCountDownTimer codeTimer;
    private String tag = this.getClass().getSimpleName();
    /**
     * Holds the captcha id from the last successful loadCaptcha; sendSmsCode sends it alongside
     * the typed captcha text.
     */
    private String captchaSid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_login);
        ButterKnife.bind(this);
        setupTitle();
        // 60,000 ms in total with a 1,000 ms interval gives a tick roughly once a second for a
        // minute.
        codeTimer = new CodeCountDownTimer(60*1000, 1000);
        // Fetched right away because both actions require captcha text, and the SMS request needs
        // the id this returns.
        loadCaptcha();
    }

    private void setupTitle() {
        baseTitle.setText("快速登录");
        baseRight.setText("");
    }

    /**
     * Every listed id routes here. base_right has no case, so its clicks do nothing, and both
     * base_left and nomal_login just close the screen.
     */
    @OnClick({R.id.to_forgetpwd, R.id.getCode, R.id.img_code, R.id.btn_fastlogin, R.id.nomal_login, R.id.base_left, R.id.base_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_forgetpwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.base_left:
                finish();
                break;
            case R.id.getCode:
                if (validateInputs(1)) {
                    sendSmsCode();
                }
                break;
            case R.id.img_code:
                loadCaptcha();
                break;
            case R.id.btn_fastlogin:
                if (validateInputs(2)) {
                    loginWithMobile();
                }
                break;
            case R.id.nomal_login:
                finish();
                break;
        }
    }

    /**
     * type 1 is the get-code check and type 2 is the login check. The checks run in order: phone
     * non-empty, phone passing Tools.isAvailableMobile, captcha non-empty, and for type 2 the SMS
     * code non-empty. Only the first failure is toasted; for example, an empty phone with an empty
     * captcha shows only the phone prompt.
     */
    private boolean validateInputs(int type) {
        if (TextUtils.isEmpty(edTel.getText().toString())) {
            ToastUtil.showShort("请输入手机号");
        } else if (!Tools.isAvailableMobile(edTel.getText().toString())) {
            ToastUtil.showShort("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(edCaptcha.getText().toString())) {
            ToastUtil.showShort("请输入图文验证码");
        } else if (type == 2 && TextUtils.isEmpty(edCode.getText().toString())) {
            ToastUtil.showShort("请输入短信验证码");
        } else {
            return true;
        }
        return false;
    }

    private void sendSmsCode() {
        // The countdown starts before the request is sent, so the get-code view is locked for the
        // full minute whether the request succeeds, is refused or fails.
        codeTimer.start();
        JSONObject params = new JSONObject();
        params.put("command", "GetNewRegCode");
        params.put("sid", captchaSid);
        params.put("mobileNo", edTel.getText().toString());
        params.put("captchaNo", MD5Util.md5(edCaptcha.getText().toString()));
        VolleyRequestHelper.postJson(this, false, params, "GetNewRegCode", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(tag, result);
                JSONObject jsonObject = JSON.parseObject(result);
                // Success is the string code "1"; any other code shows the server's msg.
                if ("1".equals(jsonObject.getString("code"))) {
                    ToastUtil.showShort("验证码已发送到您的手机上");
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    private void loginWithMobile() {
        JSONObject params = new JSONObject();
        params.put("command", "UserMobileLogin");
        params.put("mobileNo", edTel.getText().toString());
        // Only the phone number and the hashed SMS code are sent; the captcha id is not part of
        // the login request.
        params.put("verifyCode", MD5Util.md5(edCode.getText().toString()));
        VolleyRequestHelper.postJson(this, false, params, "UserMobileLogin", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // The response carries the session id, so it is not logged
                Log.e(tag, "UserMobileLogin response received");
                JSONObject jsonObject = JSON.parseObject(result);
                if ("1".equals(jsonObject.getString("code"))) {
                    // data is read as text and parsed again, and userDetail inside it is likewise
                    // parsed into LoginBean; sid is read from the same data object.
                    JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                    LoginBean loginBean = JSON.parseObject(dataObject.getString("userDetail"), LoginBean.class);
                    // Login state is saved and the screen closed only when userDetail parsed to a
                    // bean, while the success toast below appears for any code "1".
                    if (null != loginBean) {
                        LoginHolder.setLoginBean(loginBean);
                        SharedPreferencesUtil.setParams("sid", dataObject.getString("sid"));
                        SharedPreferencesUtil.setParams("isLogin", false);
                        setResult(RESULT_OK);
                        finish();
                    }
                    ToastUtil.showShort("登录成功");
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    private void loadCaptcha() {
        JSONObject json = new JSONObject();
        json.put("command", "GetCaptchaSid");
        VolleyRequestHelper.postJson(this, false, json, "getSid", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(tag, result);
                JSONObject jsonObject = JSON.parseObject(result);
                if ("1".equals(jsonObject.getString("code"))) {
                    JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                    // The id is read under the key CaptchaSid, and UrlHelper.getCaptchaUrl builds
                    // the image URL from it.
                    captchaSid = dataObject.getString("CaptchaSid");
                    ImageLoad.with(FastLoginActivity.this, UrlHelper.getCaptchaUrl(captchaSid), imgCode);
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Calling onFinish directly restores the get-code text and enabled state before the
        // reference is dropped.
        if (null != codeTimer) {
            codeTimer.onFinish();
            codeTimer = null;
        }
        super.onDestroy();
    }

    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mTvCode.setText("获取验证码");
            mTvCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvCode.setEnabled(false);
            // Rounds the remaining milliseconds to whole seconds, going up when the remainder is
            // over 500. For 59,980 ms the remainder is 980 > 500, so the result is 59 + 1 = 60;
            // for 59,400 ms the remainder is 400, so it is 59.
            long sec = millisUntilFinished % 1000 > 500 ? millisUntilFinished / 1000 + 1 : millisUntilFinished / 1000;
            mTvCode.setText(sec + "秒");
        }
    }

}
