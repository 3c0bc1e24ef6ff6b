/*
 * Lets the user pick a payment channel and an amount, asks the backend to create a recharge order,
 * and hands the returned order data to the Alipay or WeChat Pay SDK. onCreate binds the views, and
 * initData selects channel 0 and shows the phone number, taken from LoginHolder or loaded by a
 * GetUser request. A top-up click checks the amount and, by payType, calls rechargeByAlipay or
 * rechargeByWechat. Each posts JSON carrying the stored sid, parses the reply, and passes the
 * order fields to startAlipay or startWechatPay. The Alipay call runs on its own thread and sends
 * its result back to payHandler as a message with what 1.
 */
package com.galbedex.homemarking.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.application.LoginHolder;
import com.galbedex.homemarking.application.MyApplication;
import com.galbedex.homemarking.model.LoginBean;
import com.galbedex.homemarking.model.PayResult;
import com.galbedex.homemarking.model.ZfbBean;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.utils.WxUtils;
import com.galbedex.homemarking.utils.ZfbUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class TopUpActivity extends AppCompatActivity {


    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.rdb_wx)
    RadioButton rdbWx;
    @BindView(R.id.rdb_zfb)
    RadioButton rdbZfb;
    @BindView(R.id.rdb_baidu)
    RadioButton rdbBD;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.btn_topup)
    Button btnTopup;
    /**
     * Log tag for every Log.e call in this class; it holds the runtime class's simple name.
     */
    private String tag = getClass().getSimpleName();
    /**
     * Selected channel: 0 is Alipay, 1 is WeChat and 2 is the third option. onClick reads it to
     * choose the recharge request, and selectPayType is the only code that changes it.
     */
    private int payType = 0;

    /**
     * Created while the activity is constructed, so it is bound to the main looper. The toasts
     * below can then run even though the Alipay result comes from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    Handler payHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // msg.obj is the Map that payV2 returns in startAlipay, so the unchecked cast
                    // matches what the sender puts in.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" shows the success toast. TextUtils.equals accepts null,
                    // so a missing status falls through to the failure toast instead of throwing.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(TopUpActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        JSON.parseObject(resultInfo);
                    } else {
                        Toast.makeText(TopUpActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                default:
                    break;
            }
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up);
        // Binding must come after setContentView so the ids resolve, and before initData, which
        // writes to the bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        baseTitle.setText("充值中心");
        selectPayType(0);
        LoginBean bean = LoginHolder.getLoginBean();
        // If the cached login has a phone number, it is shown with no network call. A missing bean
        // or an empty number loads the user instead, and the number then appears asynchronously.
        if (bean != null && !TextUtils.isEmpty(bean.getMobile_no())) {
            tvTel.setText(bean.getMobile_no());
        } else {
            fetchUserInfo();
        }
    }

    /**
     * Checks exactly one radio button for 0, 1 or 2 and records the type. For example,
     * selectPayType(1) unchecks Alipay, checks WeChat and unchecks the third button. Any other
     * value unchecks all three but is still stored.
     */
    private void selectPayType(int type) {
        rdbZfb.setChecked(type == 0);
        rdbWx.setChecked(type == 1);
        rdbBD.setChecked(type == 2);
        payType = type;
    }

    /**
     * The click targets are the pay_* row ids, not the radio buttons, so tapping a row changes the
     * selection through selectPayType.
     */
    @OnClick({R.id.pay_wx, R.id.pay_zfb, R.id.pay_baidu, R.id.base_left, R.id.btn_topup})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_wx:
                selectPayType(1);
                break;
            case R.id.pay_zfb:
                selectPayType(0);
                break;
            case R.id.pay_baidu:
                selectPayType(2);
                break;
            case R.id.base_left:
                finish();
                break;
            case R.id.btn_topup:
                String money = edMoney.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showShort("请输入充值金额");
                    break;
                }
                float amount;
                try {
                    // Text that is not a number becomes 0, so the minimum check below rejects it.
                    // For example, "abc" gives 0 and shows the toast, and so does "0.005". "0.01"
                    // parses to 0.01F, which is not below 0.01F, so it passes.
                    amount = Float.parseFloat(money);
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount < 0.01F) {
                    ToastUtil.showShort("充值金额不能小于0.01");
                    break;
                }
                // The recharge methods read the amount again from edMoney and trim it, so the
                // server gets the text, not the parsed float.
                if (payType == 0) {
                    rechargeByAlipay();
                } else if (payType == 1) {
                    rechargeByWechat();
                } else if (payType == 2) {
                    // no recharge flow for this option
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the WeChat PayReq from the server's order fields, with the fixed package "Sign=WXPay"
     * and a timestamp taken from currentTimeMillis in milliseconds. It signs the request here and
     * sends it through the shared IWXAPI from MyApplication.
     */
    private void startWechatPay(String appId, String mch_id, String prepay_id, String nonce_str, String appSign) {
        IWXAPI wxapi = MyApplication.getWxApi();
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = mch_id;
        request.prepayId = prepay_id;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonce_str;
        request.timeStamp = String.valueOf(System.currentTimeMillis());
        // The sign must be computed after every other field is set, because it covers appId,
        // nonceStr, packageValue, partnerId, prepayId and timeStamp.
        request.sign = buildWechatSign(request.appId, request.nonceStr, request.packageValue, request.partnerId, request.prepayId, request.timeStamp);
        Log.e(tag, "二次签名===" + request.sign);

        wxapi.sendReq(request);
    }

    /**
     * Joins the six fields in ascending key order and appends the key. For example, it builds
     * appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Q&timestamp=T&key=K, digests its
     * bytes in the platform default charset with WxUtils and upper-cases the result. Changing the
     * order or spelling of a key changes the digest.
     */
    private String buildWechatSign(String appId, String nonce_str, String packageValue, String partnerId, String prepayId, String timestamp) {
        StringBuilder signText = new StringBuilder();
        signText.append("appid=" + appId);
        signText.append("&noncestr=" + nonce_str);
        signText.append("&package=" + packageValue);
        signText.append("&partnerid=" + partnerId);
        signText.append("&prepayid=" + prepayId);
        signText.append("&timestamp=" + timestamp);
        signText.append("&key=");
        signText.append("YOUR_WECHAT_PAY_KEY");
        // the signing key is left out of the log
        Log.e(tag, signText.substring(0, signText.lastIndexOf("&key=")));
        String sign = WxUtils.getMessageDigest(signText.toString().getBytes());
        return sign.toUpperCase();
    }


    /**
     * Posts command WeChatRecharge with the sid and the trimmed amount. On code "1" it reads
     * appid, mch_id, prepay_id and nonce_str from data and starts the payment; any other code is
     * dropped without a message.
     */
    private void rechargeByWechat() {
        JSONObject data = new JSONObject();
        data.put("command", "WeChatRecharge");
        data.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        data.put("money",edMoney.getText().toString().trim());
        VolleyRequestHelper.postJson(TopUpActivity.this, false, data, "WeChatRecharge", new VolleyCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e(tag, s);
                String res = s;
                // Drops any text before the first brace. For example, "ok{"code":"1"}" becomes
                // "{"code":"1"}".
                if (!s.startsWith("{")) {
                    res = res.substring(res.indexOf("{"));
                }
                final JSONObject result = JSON.parseObject(res);
                // getString turns the value into a string, so both "1" and the number 1 in the
                // reply match.
                if ("1".equals(result.getString("code"))) {
                    // data is read as text and parsed again, so it works whether the server sends
                    // a nested object or a JSON-encoded string.
                    JSONObject info = JSON.parseObject(result.getString("data"));


                    String appid = info.getString("appid");
                    String mchid = info.getString("mch_id");
                    String prepayid = info.getString("prepay_id");
                    String nonceStr = info.getString("nonce_str");
                    String sign = info.getString("sign");

                    startWechatPay(appid, mchid, prepayid, nonceStr, sign);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.e(tag, volleyError.toString());
                // Only this exact error text sends the same request again, with the amount read
                // afresh from the field. Every other error is only logged.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(volleyError.toString())) {
                    rechargeByWechat();
                }
            }
        });

    }

    /**
     * Builds the Alipay order string with ZfbUtils from the bean's fields, URL-encodes the
     * server's sign in UTF-8, and adds it in quotes followed by the sign type. The result looks
     * like order&sign="abc%3D"&signType. If encoding threw, the sign would be used as it came.
     */
    private void startAlipay(ZfbBean info, String sign) {
        String ordersInfo = ZfbUtils.getOrderInforecharge(info.getSubject(), info.getBody(), info.getTotal_fee(), info.getOut_trade_no(), info.getNotify_url(), info.getPartner(), info.getSeller_id(), info.getTimestamp());

        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String payInfo = ordersInfo + "&sign=\"" + sign + "\"&" + ZfbUtils.getSignType();
        // payV2 blocks until the payment flow ends, so it runs on a new thread. Its result goes
        // back to the main thread through payHandler, never touching the views directly.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(TopUpActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                // what must be 1 to match the only case that payHandler handles.
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Posts command UserRechargeAlipay. On code "1", data holds the server's "sign" and an "ali"
     * object mapped to ZfbBean. A missing "ali" yields null, and then no payment starts.
     */
    private void rechargeByAlipay() {
        JSONObject data = new JSONObject();
        data.put("command", "UserRechargeAlipay");
        data.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        data.put("money", edMoney.getText().toString().trim());
        VolleyRequestHelper.postJson(this, false, data, "UserRechargeAlipay", new VolleyCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e(tag, s);
                String res = s;
                if (!s.startsWith("{")) {
                    res = res.substring(res.indexOf("{"));
                }
                final JSONObject result = JSON.parseObject(res);
                if ("1".equals(result.getString("code"))) {

                    JSONObject payData = JSON.parseObject(result.getString("data"));
                    String sign = payData.getString("sign");
                    ZfbBean info = JSON.parseObject(payData.getString("ali"), ZfbBean.class);
                    if (info != null) {
                        startAlipay(info, sign);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.e(tag, volleyError.toString());
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(volleyError.toString())) {
                    rechargeByAlipay();
                }
            }
        });
    }

    /**
     * Loads the current user with GetUser. Unlike the recharge replies, the text is parsed as is,
     * and a parse failure is printed and ignored.
     */
    private void fetchUserInfo() {
        JSONObject data = new JSONObject();
        data.put("command", "GetUser");
        data.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        VolleyRequestHelper.postJson(this, false, data, "getInfo", new VolleyCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e(tag, s);
                JSONObject result = null;
                try {
                    result = JSON.parseObject(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    if ("1".equals(result.getString("code"))) {
                        JSONObject userData = JSON.parseObject(result.getString("data"));
                        LoginBean login = JSON.parseObject(userData.getString("userInfo"), LoginBean.class);
                        if (login != null) {
                            // Caching the bean lets the next opening of this screen show the
                            // number without a request.
                            LoginHolder.setLoginBean(login);
                            tvTel.setText(login.getMobile_no());
                        }
                    } else if ("-10".equals(result.getString("code"))) {
                        ToastUtil.showShort(result.getString("msg"));
                        SharedPreferencesUtil.setParams("sid", "");
                        SharedPreferencesUtil.setParams("isLogin", true);
                        startActivity(new Intent(TopUpActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                    } else {
                        ToastUtil.showShort(result.getString("msg"));
                    }
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.e(tag, volleyError.toString());
                // Retries on the same exact connection error text as the recharge requests.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(volleyError.toString())) {
                    fetchUserInfo();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the screen only when a result comes back with RESULT_OK and isPayReturn set to
        // true. Any other result leaves it open.
        if (resultCode == RESULT_OK && data != null) {
            if (data.getBooleanExtra("isPayReturn", false)) {
                finish();
            }
        }
    }
}
