/*
 * Third screen of the flow. It reads the name, card number, reserved mobile and card type from the
 * incoming bundle, shows a prompt with the mobile masked, and requests an SMS code right away.
 * Next posts all the fields as a UserBankCardAdd command, with the code MD5-hashed. On success it
 * opens AddBankFourActivity for request 0x1111 and passes that screen's RESULT_OK back up. A
 * countdown disables the resend view while it runs.
 */
package com.galbedex.homemarking.ui.mine;

import android.app.Activity;
import android.content.Intent;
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
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.MD5Util;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;

public class AddBankThreeActivity extends AppCompatActivity {

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.getCode)
    TextView mTvCode;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_show_motile)
    TextView tvShowTel;
    /**
     * Must exist before requestVerifyCode runs, because that method starts it.
     */
    private CodeCountDownTimer codeTimer;

    private String userName;
    private String bankCardNumber;
    private String reserveMobile;
    private String cardType;
    
    private String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_three);
        ButterKnife.bind(this);
        // 50 seconds counted in 1-second ticks. It is created before requestVerifyCode, which
        // needs it.
        codeTimer = new CodeCountDownTimer(50000, 1000);
        // The arguments must load before initViews and requestVerifyCode, because both use
        // reserveMobile.
        loadArguments();
        initViews();
        requestVerifyCode();
    }

    private void loadArguments() {
        // The bundle is the one built by AddBankOneActivity and extended by AddBankTwoActivity,
        // under the same key "bundle".
        Bundle extras = getIntent().getBundleExtra("bundle");
        userName = extras.getString("user_name");
        bankCardNumber = extras.getString("user_bank_card");
        reserveMobile = extras.getString("user_reserve_Mobile");
        cardType = extras.getString("card_type");
    }

    private void initViews() {
        baseTitle.setText("添加银行卡");
        // Keeps the first three characters and everything from index 9 onward. For example,
        // 13812345678 becomes 138******78. substring throws if the number has fewer than nine
        // characters.
        String starTel = reserveMobile.substring(0, 3) + "******" + reserveMobile.substring(9);
        tvShowTel.setText("本次操作需要短信验确认，请输入" + starTel + "收到的短信校验码");
    }

    @OnClick({R.id.base_left, R.id.getCode, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Only emptiness is checked here, and the server judges the code itself.
                if (TextUtils.isEmpty(edCode.getText().toString())){
                    ToastUtil.showShort("请输入验证码");
                }else {
                    submitAddCard();
                }
                break;
            case R.id.base_left:
                finish();
                break;
            case R.id.getCode:
                requestVerifyCode();
                break;
        }
    }

    private void submitAddCard() {
        JSONObject params = new JSONObject();
        params.put("command", "UserBankCardAdd");
        // sid comes from shared preferences and defaults to empty when none is stored.
        params.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        params.put("user_reserve_Mobile", reserveMobile);
        params.put("user_bank_card", bankCardNumber);
        params.put("user_name", userName);
        // The code is sent as an MD5 hash, not as typed.
        params.put("verifyCode", MD5Util.md5(edCode.getText().toString()));
        params.put("card_type", cardType);
        
        VolleyRequestHelper.postJson(this, false, params, "addCard", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(tag, result);
                JSONObject obj = JSON.parseObject(result);
                // Code "1" means the card was added. The next screen's RESULT_OK then closes this
                // one through onActivityResult.
                if ("1".equals(obj.getString("code"))) {
                    startActivityForResult(new Intent(AddBankThreeActivity.this, AddBankFourActivity.class), 0x1111);
                } else if ("-10".equals(obj.getString("code"))) {
                    ToastUtil.showShort(obj.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(AddBankThreeActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(obj.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    private void requestVerifyCode() {
        // The countdown starts before the request is sent, so the resend view stays disabled for
        // 50 seconds even if the request fails.
        codeTimer.start();
        JSONObject params = new JSONObject();
        params.put("command", "GetRegCode");
        params.put("mobileNo", reserveMobile);
        VolleyRequestHelper.postJson(this, false, params, "GetRegCode", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = JSON.parseObject(result);
                if ("1".equals(obj.getString("code"))) {
                    ToastUtil.showShort("验证码已发送到您的手机上");
                    JSONObject data = JSON.parseObject(obj.getString("data"));
                    data.getString("verifyCode");
                } else {
                    ToastUtil.showShort(obj.getString("msg"));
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
     * Drives the resend view. Each tick disables it and shows the seconds left, and onFinish
     * restores the label and enables it again.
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
            mTvCode.setEnabled(false);
            // Rounds to the nearest second. For example, 49620 ms leaves 620 > 500 and shows 50,
            // while 49400 ms shows 49. A remainder of exactly 500 rounds down.
            long secondsLeft = (millisUntilFinished % 1000) > 500 ? millisUntilFinished / 1000 + 1 : millisUntilFinished / 1000;
            mTvCode.setText(secondsLeft + "秒");

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the last screen's RESULT_OK up the chain, so AddBankTwoActivity and
        // AddBankOneActivity close in turn.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x1111) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != codeTimer) {
            // Calls onFinish directly to restore the resend label and enable it, then drops the
            // reference.
            codeTimer.onFinish();
            codeTimer = null;
        }
        super.onDestroy();
    }
}
