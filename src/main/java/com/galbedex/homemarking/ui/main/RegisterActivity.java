/*
 * Registers a new user by phone number: the screen validates its inputs, asks the server to text a
 * verification code, then submits the number, password and code to create the account. Both server
 * calls go through VolleyRequestHelper.postJson with a fastjson body whose command field names the
 * operation. Both treat a response whose code is "1" as success and otherwise toast the server's
 * msg. One CountDownTimer, shared across the activity, locks the get-code view for sixty seconds
 * after each request and shows the seconds left. ButterKnife injects the views in onCreate, so no
 * view field may be used before bind runs.
 */
package com.galbedex.homemarking.ui.main;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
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
import com.galbedex.homemarking.utils.MD5Util;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.utils.Tools;

public class RegisterActivity extends AppCompatActivity {

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.ed_tel)
    EditText edTel;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.ed_pwd)
    EditText edPwd;
    @BindView(R.id.ed_pwd_again)
    EditText edPwdAgain;
    @BindView(R.id.btn_reg)
    Button btnReg;
    @BindView(R.id.getCode)
    TextView mTvCode;

    /**
     * Log tag for both request callbacks, taken from the runtime simple class name.
     */
    private String tag = getClass().getSimpleName();
    /**
     * Created once in onCreate and reused for every code request.
     */
    private CodeCountDownTimer codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initTitle();
        // 60,000 ms in total with a tick every 1,000 ms, which gives a one-minute lockout of the
        // get-code view.
        codeTimer = new CodeCountDownTimer(1000 * 60, 1000);
    }

    private void initTitle() {
        baseTitle.setText(R.string.register);
    }

    /**
     * One handler serves four views, told apart by id; the back view and the to-login link both
     * just finish(), returning to the previous screen.
     */
    @OnClick({R.id.getCode, R.id.base_left, R.id.btn_reg, R.id.toLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left://返回
                finish();
                break;
            case R.id.btn_reg://注册
                // Type 2 runs the full check, so registration needs every field filled and the
                // passwords matching.
                if (isInputValid(2)) {
                    submitRegister();
                }
                break;
            case R.id.getCode://获取验证码
                if (isInputValid(1)) {
                    sendCode();
                }
                break;
            case R.id.toLogin://去登陆
                finish();
                break;
        }
    }

    /**
     * Type 1 checks only the phone number, which is enough to request a code. Type 2 also requires
     * a code, a password accepted by Tools.isAvailablePassword, and a matching confirmation.
     * Checks stop at the first failure, and only that failure is toasted. The result stays false
     * unless every check for the given type passes.
     */
    private boolean isInputValid(int type) {
        boolean isValid = false;
        if (TextUtils.isEmpty(edTel.getText().toString())) {
            ToastUtil.showShort("请输入手机号");
        } else if (!Tools.isAvailableMobile(edTel.getText().toString())) {
            ToastUtil.showShort("请填写正确手机号");
        } else {
            if (type == 2) {
                if (TextUtils.isEmpty(edCode.getText().toString())) {
                    ToastUtil.showShort("请输入短信验证码");
                } else {
                    String password = edPwd.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.showShort("请输入密码");
                    }else if (!Tools.isAvailablePassword(password)) {
                        ToastUtil.showShort("请填写6到12位数字字母密码");
                    } else {
                        String pwd_confirm = edPwdAgain.getText().toString();
                        if (TextUtils.isEmpty(pwd_confirm)) {
                            ToastUtil.showShort("请输入确认密码");
                        } else {
                            if (password.equals(pwd_confirm)) {
                                isValid = true;
                            } else {
                                ToastUtil.showShort("两次密码输入不一致");
                            }
                        }
                    }
                }
            } else {
                // Any type other than 2 needs only the phone checks above.
                isValid = true;
            }
        }
        return isValid;
    }

    private void sendCode() {
        // The countdown starts before the request is sent, so the view is locked whether or not
        // the request succeeds.
        codeTimer.start();
        JSONObject requestBody = new JSONObject();
        requestBody.put("command", "GetRegCode");
        requestBody.put("mobileNo", edTel.getText().toString());
        VolleyRequestHelper.postJson(this, false, requestBody, "GetRegCode", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(tag, result);
                // Parsing expects a JSON object with a code field: "1" means the SMS was sent, and
                // anything else shows the server's msg.
                JSONObject jsonObject = JSON.parseObject(result);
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

    private void submitRegister() {
        JSONObject requestBody = new JSONObject();
        requestBody.put("command", "UserReg");
        requestBody.put("mobileNo", edTel.getText().toString());
        // Both the password and the verification code are sent as MD5Util digests, not as the
        // typed text.
        requestBody.put("passwd", MD5Util.md5(edPwd.getText().toString()));
        requestBody.put("verifyCode", MD5Util.md5(edCode.getText().toString()));
        VolleyRequestHelper.postJson(this, false, requestBody, "UserReg", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(tag, result);
                JSONObject jo = JSON.parseObject(result);
                if ("1".equals(jo.getString("code"))) {
                    ToastUtil.showShort("注册成功");
                    // On success the activity closes, returning to whatever screen started it.
                    finish();
                } else {
                    ToastUtil.showShort(jo.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    /**
     * A non-static inner class, so its callbacks can reach mTvCode of the enclosing activity.
     */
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
            // Disabled on every tick, so the label cannot start another request until onFinish
            // re-enables it.
            mTvCode.setEnabled(false);
            long time;
            // Ticks rarely land on exact seconds, so the remainder is rounded to the nearest
            // second. For 59,987 ms the remainder is 987 > 500, so 59 + 1 = 60 is shown. For
            // 59,400 ms the remainder is 400, so 59 is shown.
            if (millisUntilFinished % 1000 > 500) {
                time = millisUntilFinished / 1000 + 1;
            } else {
                time = millisUntilFinished / 1000;
            }
            mTvCode.setText(time + "秒");
        }
    }

    @Override
    protected void onDestroy() {
        if (codeTimer != null) {
            // Calling onFinish() directly resets the label text and re-enables the view; the
            // reference is then dropped before super.onDestroy().
            codeTimer.onFinish();
            codeTimer = null;
        }
        super.onDestroy();
    }
}
