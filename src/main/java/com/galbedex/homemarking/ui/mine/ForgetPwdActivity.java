/*
 * Resets a forgotten password in three server steps that share the captchaSid field. loadCaptcha
 * runs at start and on each tap of the image, storing the returned CaptchaSid and showing its
 * captcha image. requestSmsCode sends that sid, the phone and the hashed captcha text, and starts
 * a 60-second countdown on the code button. resetPassword sends the phone, the hashed new password
 * and the hashed SMS code, and closes the screen on success. validateInput gates the last two
 * steps, with type 1 for the SMS request and type 2 for the reset.
 */
package com.galbedex.homemarking.ui.mine;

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
import com.galbedex.homemarking.application.UrlHelper;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.utils.MD5Util;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.utils.Tools;

/**
 * 忘记密码
 */

public class ForgetPwdActivity extends AppCompatActivity {

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.ed_tel)
    EditText edTel;
    @BindView(R.id.ed_code2)
    EditText edCaptcha;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.getCode)
    TextView mTvCode;
    @BindView(R.id.ed_newpwd)
    EditText edNewpwd;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.img_code)
    ImageView imgCode;

    /**
     * Created once in onCreate and restarted on each SMS request; onDestroy drops it.
     */
    private CodeCountDownTimer countDownTimer;
    private String logTag = getClass().getSimpleName();
    /**
     * Empty until loadCaptcha succeeds, so the code button does nothing before a captcha has
     * loaded.
     */
    private String captchaSid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        initTitle();
        //初始化验证码倒计时
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        loadCaptcha();
    }

    private void initTitle() {
        baseTitle.setText("忘记密码");
    }

    @OnClick({R.id.getCode, R.id.btn_save, R.id.img_code, R.id.base_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getCode:
                // Besides the form checks, a captcha sid must already exist because the SMS
                // request is tied to it.
                if (validateInput(1) && !TextUtils.isEmpty(captchaSid)) {
                    requestSmsCode();
                }
                break;
            case R.id.btn_save:
                if (validateInput(2)) {
                    resetPassword();
                }
                break;
            case R.id.img_code:
                loadCaptcha();
                break;
            case R.id.base_left:
                finish();
                break;
        }
    }

    /**
     * Both types require a valid phone and non-empty captcha text; type 2 also requires the SMS
     * code and a new password accepted by Tools.isAvailablePassword. Checks stop at the first
     * failure, which is shown as a toast.
     */
    private boolean validateInput(int type) {
        if (TextUtils.isEmpty(edTel.getText().toString())) {
            ToastUtil.showShort("请输入手机号");
            return false;
        } else if (!Tools.isAvailableMobile(edTel.getText().toString())) {
            ToastUtil.showShort("请填写正确手机号");
            return false;
        } else if (TextUtils.isEmpty(edCaptcha.getText().toString())) {
            ToastUtil.showShort("请输入图文验证码");
            return false;
        }
        if (type == 2) {
            if (TextUtils.isEmpty(edCode.getText().toString())) {
                ToastUtil.showShort("请输入短信验证码");
                return false;
            }
            String newPwd = edNewpwd.getText().toString();
            if (TextUtils.isEmpty(newPwd)) {
                ToastUtil.showShort("请输入新密码");
                return false;
            } else if (!Tools.isAvailablePassword(newPwd)) {
                ToastUtil.showShort("请输入6~20的密码");
                return false;
            }
        }
        return true;
    }

    //获取验证码
    private void requestSmsCode() {
        // The countdown starts before the request is sent and keeps running whether or not the
        // server accepts it.
        countDownTimer.start();
        JSONObject data = new JSONObject();
        data.put("command", "GetNewRegCode");
        data.put("sid", captchaSid);
        data.put("mobileNo", edTel.getText().toString());
        // The captcha text is sent as its MD5 hash rather than as typed.
        data.put("captchaNo", MD5Util.md5(edCaptcha.getText().toString()));
        VolleyRequestHelper.postJson(this, false, data, "GetNewRegCode", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject jsonObject = JSON.parseObject(result);
                if ("1".equals(jsonObject.getString("code"))) {
                    ToastUtil.showShort("验证码已发送到您的手机上");
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.e(logTag, volleyError.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    /**
     * Unlike requestSmsCode, this request carries no captcha sid, and the password and SMS code
     * are both MD5-hashed. Only code "1" closes the screen; other codes show the server message
     * and keep the form.
     */
    private void resetPassword() {
        JSONObject data = new JSONObject();
        data.put("command", "UsersPasswdForget");
        data.put("mobileNo", edTel.getText().toString());
        data.put("passwd", MD5Util.md5(edNewpwd.getText().toString()));
        data.put("verifyCode", MD5Util.md5(edCode.getText().toString()));
        VolleyRequestHelper.postJson(this, false, data, "UserReg", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject jsonObject = JSON.parseObject(result);
                if ("1".equals(jsonObject.getString("code"))) {
                    ToastUtil.showShort("修改成功");
                    finish();
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.e(logTag, volleyError.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    //获取验证码图片
    private void loadCaptcha() {
        JSONObject data = new JSONObject();
        data.put("command", "GetCaptchaSid");
        VolleyRequestHelper.postJson(this, false, data, "getSid", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject jsonObject = JSON.parseObject(result);
                if ("1".equals(jsonObject.getString("code"))) {
                    JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                    // The sid is read from the nested data object and also builds the image URL,
                    // so the image shown and the stored sid stay paired.
                    captchaSid = dataObject.getString("CaptchaSid");
                    ImageLoad.with(ForgetPwdActivity.this, UrlHelper.getCaptchaUrl(captchaSid), imgCode);
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.e(logTag, volleyError.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    //倒计时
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
            // Rounds to the nearest second. With 59 600 ms left, 59600 % 1000 = 600 > 500, so 59 +
            // 1 = 60 is shown; with 59 400 ms left the remainder is 400, so 59 is shown.
            long seconds;
            // Disabling on every tick keeps the button unclickable for the whole countdown;
            // onFinish re-enables it.
            mTvCode.setEnabled(false);
            if (millisUntilFinished % 1000 > 500) {
                seconds = (millisUntilFinished / 1000) + 1;
            } else {
                seconds = millisUntilFinished / 1000;
            }
            mTvCode.setText(seconds + "秒");
        }
    }

    @Override
    protected void onDestroy() {
        // Calls onFinish directly to restore the button label and enabled state, then drops the
        // reference.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
