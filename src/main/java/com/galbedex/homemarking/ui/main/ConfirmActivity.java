/*
 * Checkout screen that shows an order's address, service, price and coupon, lets the user pick a
 * payment option, and submits the payment through the WeChat SDK, the Alipay SDK or a
 * password-checked balance payment. It starts in one of two modes: the intent carries address and
 * service beans for a new order, or only an order id with "isNeedGetData", in which case details
 * are fetched from the server. The "weikuan" flag, read only in the fetch mode, switches every
 * payment command to its additional-amount variant and hides the coupon row. The fields orderId,
 * couponId, additionalPayment and additionalMoney are shared state that each request reads, and
 * the coupon choice comes back through onActivityResult. Every successful path ends by finishing
 * the activity, and it sets RESULT_OK with "order_id" only for an additional payment.
 */
package com.galbedex.homemarking.ui.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.galbedex.homemarking.application.MyApplication;
import com.galbedex.homemarking.model.AddrBean;
import com.galbedex.homemarking.model.CouponBean;
import com.galbedex.homemarking.model.OrderDetailBean;
import com.galbedex.homemarking.model.PayResult;
import com.galbedex.homemarking.model.ServiceTypeBean;
import com.galbedex.homemarking.model.ZfbBean;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.utils.MD5Util;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.utils.ZfbUtils;
import com.galbedex.homemarking.views.circleview.CircleImageView;
import com.galbedex.homemarking.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class ConfirmActivity extends AppCompatActivity {

    /**
     * Request code for the coupon picker; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_COUPON = 0x1000;
    @BindView(R.id.comfirm_coupon)
    TextView tvCoupon;
    @BindView(R.id.lly_coupon)
    LinearLayout llyCoupon;
    private String tag = getClass().getSimpleName();
    @BindView(R.id.addr_name)
    TextView addrName;
    @BindView(R.id.addr_tel)
    TextView addrTel;
    @BindView(R.id.addr_tv)
    TextView addrTv;
    @BindView(R.id.confirm_img)
    CircleImageView confirmImg;
    @BindView(R.id.comfirm_name)
    TextView comfirmName;
    @BindView(R.id.comfirm_price)
    TextView comfirmPrice;
    @BindView(R.id.tv_totalMoney)
    TextView tvTotalMoney;
    @BindView(R.id.rdb_wx)
    RadioButton rdbWx;
    @BindView(R.id.rdb_zfb)
    RadioButton rdbZfb;
    @BindView(R.id.rdb_baidu)
    RadioButton rdbBD;
    @BindView(R.id.item_orderId)
    TextView tvOrderId;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.base_title)
    TextView baseTitle;

    private AddrBean addrBean;
    private ServiceTypeBean serviceTypeBean;
    private String orderId;
    private String payPassword;

    private String totalAmount;
    private String orderSn;
    /**
     * "0" means no coupon. Full payments send it as user_coupon_id, and it is reset to "0" when
     * the picker returns no coupon.
     */
    private String couponId = "0";
    /**
     * Set only from the intent's "weikuan" extra, and only in the fetch mode. While true, every
     * payment request sends additionalMoney instead of a coupon id.
     */
    private boolean additionalPayment = false;
    private String additionalMoney;

    /**
     * Value 2 comes from the third radio button and makes submit open showCashPayDialog instead of
     * an SDK payment.
     */
    private int paymentType = 0;//0为微信，1为支付宝

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind because it hides llyCoupon and writes views. It must
        // also run before loadAvailableCoupons, which sends the orderId read here.
        readIntentExtras();
        initTitle();
        loadAvailableCoupons();
    }

    /**
     * Posts GetOrderAvailableCoupon for the current orderId and writes only the coupon label. It
     * also runs in additional mode, where that row is hidden.
     */
    private void loadAvailableCoupons() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", "GetOrderAvailableCoupon");
        jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        jsonObject.put("orderId", orderId);
        VolleyRequestHelper.postJson(this, false, jsonObject,
                "AvailableCoupon0", new VolleyCallback() {
                    @Override
                    public void onSuccess(String json) {
                        Log.e(tag, json);
                        // The response can arrive with HTML markup in front of the JSON, so
                        // everything before the first '{' is dropped. If there is no '{' at all,
                        // the response is ignored.
                        if (json.contains("<div")) {
                            if (json.indexOf("{") < 0) {
                                return;
                            }
                            json = json.substring(json.indexOf("{"));
                        }
                        JSONObject jsonObject = JSON.parseObject(json);
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)) {
                            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                            List<CouponBean> couponBeans = JSON.parseArray(data.getString("couponList"), CouponBean.class);
                            // A missing list shows the no-coupon text; an empty list shows a count
                            // of 0.
                            if (couponBeans != null) {
                                tvCoupon.setText("可使用优惠劵(" + couponBeans.size() + ")");
                            } else tvCoupon.setText("无可用优惠劵");
                        } else if ("-10".equals(code)) {
                            ToastUtil.showShort(jsonObject.getString("msg"));
                            SharedPreferencesUtil.setParams("sid", "");
                            SharedPreferencesUtil.setParams("isLogin", true);
                            startActivity(new Intent(ConfirmActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e(tag, error.toString());
                    }
                });
    }

    /**
     * Picks the mode. With isNeedGetData the views are filled later by a server call; otherwise
     * they are filled at once from the beans and strings in the extras.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("isNeedGetData", false)) {
            additionalPayment = intent.getBooleanExtra("weikuan", false);
            // Additional mode hides the coupon row, so the only total shown is additionalMoney.
            if (additionalPayment) {
                additionalMoney = intent.getStringExtra("weikuanMoney");
                llyCoupon.setVisibility(View.GONE);
            }
            orderId = intent.getStringExtra("orderId");
            // Asynchronous; until the response arrives, the views, orderSn and totalAmount stay
            // empty.
            loadOrderDetail();
        } else {
            addrBean = (AddrBean) intent.getSerializableExtra("address");
            serviceTypeBean = (ServiceTypeBean) intent.getSerializableExtra("serviceBean");
            orderId = intent.getStringExtra("orderId");
            totalAmount = intent.getStringExtra("total_amount");
            orderSn = intent.getStringExtra("order_sn");
            bindAddress();
        }
    }

    /**
     * Every field is null-checked, but the whole block is skipped when addrBean is null. In that
     * case the order number, service and price also stay blank.
     */
    private void bindAddress() {
        if (addrBean != null) {
            addrName.setText(TextUtils.isEmpty(addrBean.getConsignee()) ? "" : addrBean.getConsignee());
            addrTel.setText(TextUtils.isEmpty(addrBean.getMobile()) ? "" : addrBean.getMobile());
            String country = addrBean.getDescription();
            String address = addrBean.getAddress();
            addrTv.setText((TextUtils.isEmpty(country) ? "" : country) + (TextUtils.isEmpty(address) ? "" : address));
            // The "order number" prefix is shown even when orderSn is empty.
            tvOrderId.setText(TextUtils.isEmpty(orderSn) ? "订单号：" : ("订单号：" + orderSn));
            if (serviceTypeBean != null && !TextUtils.isEmpty(serviceTypeBean.getImage())) {
                ImageLoad.with(this, serviceTypeBean.getImage(), confirmImg);
            }
            comfirmName.setText(serviceTypeBean == null || TextUtils.isEmpty(serviceTypeBean.getName()) ? "" : serviceTypeBean.getName());
            // For example, totalAmount "88" shows "¥88" here and "¥88元" in the total line.
            comfirmPrice.setText(TextUtils.isEmpty(totalAmount) ? "" : ("¥" + totalAmount));
            tvTotalMoney.setText(TextUtils.isEmpty(totalAmount) ? "" : ("¥" + totalAmount + "元"));
        }
    }

    private void initTitle() {
        baseTitle.setText("提交订单");
        // WeChat is the default payment choice each time the screen is created.
        selectPayMethod(0);
    }

    /**
     * The radio buttons are checked by hand so that only the one matching type is on. For example,
     * type 1 checks only rdbZfb, and paymentType then decides what submit does.
     */
    private void selectPayMethod(int type) {
        rdbWx.setChecked(type == 0);
        rdbZfb.setChecked(type == 1);
        rdbBD.setChecked(type == 2);
        paymentType = type;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断用户是否支付成功：
        if (WXPayEntryActivity.paySuccess) {
            WXPayEntryActivity.paySuccess = false;
            // Only additional payments report RESULT_OK with the order id. A full payment just
            // finishes with the default result.
            if (additionalPayment) {
                Intent intent = new Intent();
                intent.putExtra("order_id", orderId);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @OnClick({R.id.base_left, 2131689650, R.id.pay_wx, R.id.pay_zfb, R.id.pay_baidu, R.id.tv_submit, R.id.lly_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.pay_wx:
                selectPayMethod(0);
                break;
            case R.id.pay_zfb:
                selectPayMethod(1);
                break;
            case R.id.pay_baidu:
                selectPayMethod(2);
                break;
            case R.id.tv_submit:
                // Dispatches on the payment type last chosen through selectPayMethod.
                if (paymentType == 0) {
                    requestWxPrepay();
                } else if (paymentType == 1) {
                    requestAliPay();
                } else if (paymentType == 2) {
                    showCashPayDialog();
                }
                break;
            case R.id.lly_coupon:
                // The picker receives the orderId, and its answer is handled in onActivityResult
                // under REQUEST_CODE_COUPON.
                startActivityForResult(new Intent(this, UserCouponActivity.class)
                        .putExtra("orderId", orderId), REQUEST_CODE_COUPON);
                break;
        }
    }

    /**
     * Builds the app-payment request from the prepay fields and signs it locally over its six
     * fields. The outcome is not returned here; onResume checks WXPayEntryActivity.paySuccess
     * instead.
     */
    private void sendWxPay(String appId, String partnerId, String prepayId, String nonceStr, String sign) {
        IWXAPI api = MyApplication.getWxApi();
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        // Fixed package literal that is part of the signed string built below.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        // The timestamp is in milliseconds from currentTimeMillis, and the same value goes into
        // both the request and its signature.
        request.timeStamp = String.valueOf(System.currentTimeMillis());
        request.sign = buildWxSign(request.appId, request.nonceStr, request.packageValue, request.partnerId, request.prepayId, request.timeStamp);
        Log.e(tag, "二次签名===" + request.sign);
        Log.e("weixin", "回调");
        api.sendReq(request);
        Log.e("weixin", "回调");
    }

    /**
     * Joins the six pairs in ascending key order, appends "&key=" and the key, then takes the
     * uppercase MD5. For example:
     * appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=X&timestamp=T&key=K. Changing the
     * order or the spelling of any pair gives a different digest.
     */
    private String buildWxSign(String appId, String nonceStr, String packageStr, String mchId, String prepayId, String timestamp) {
        StringBuilder sb = new StringBuilder();
        sb.append("appid=" + appId);
        sb.append("&noncestr=" + nonceStr);
        sb.append("&package=" + packageStr);
        sb.append("&partnerid=" + mchId);
        sb.append("&prepayid=" + prepayId);
        sb.append("&timestamp=" + timestamp);
        sb.append("&key=");
        sb.append("YOUR_WECHAT_PAY_API_KEY");
        return MD5Util.md5(sb.toString()).toUpperCase();
    }


    /**
     * 微信支付
     */
    private void requestWxPrepay() {
        JSONObject jsonObject = new JSONObject();
        // Additional mode sends WxTwoPrepay with Additionalmoney and no coupon. A full payment
        // sends WxPrepay with the chosen user_coupon_id.
        if (additionalPayment) {
            jsonObject.put("command", "WxTwoPrepay");
            jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
            jsonObject.put("order_id", orderId);
            jsonObject.put("Additionalmoney", additionalMoney);
        } else {
            jsonObject.put("command", "WxPrepay");
            jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
            jsonObject.put("order_id", orderId);
            jsonObject.put("user_coupon_id", couponId);
        }
        VolleyRequestHelper.postJson(this, false, jsonObject, "WxPrepay", new VolleyCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e(tag, json);
                // Unlike the other handlers, this one strips any leading text that does not start
                // with '{', not only HTML markup.
                if (!json.startsWith("{")) {
                    if (json.indexOf("{") < 0) {
                        return;
                    }
                    json = json.substring(json.indexOf("{"));
                }
                JSONObject result = JSON.parseObject(json);
                String code = result.getString("code");
                // Any code other than "1" is ignored without a message.
                if ("1".equals(code)) {
                    JSONObject data = JSON.parseObject(result.getString("data"));
                    String appId = data.getString("appid");
                    String mch_id = data.getString("mch_id");
                    String prepay_id = data.getString("prepay_id");
                    String nonce_str = data.getString("nonce_str");
                    String sign = data.getString("sign");
                    // The server's mch_id is passed as partnerId, which becomes the partnerid pair
                    // in the signature.
                    sendWxPay(appId, mch_id, prepay_id, nonce_str, sign);
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                // Only an error whose text exactly matches this interrupted no-connection message
                // is retried. Each such failure resends the same request, and other errors are
                // only logged.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    requestWxPrepay();
                }
            }
        });
    }

    /**
     * 调用支付宝支付
     *
     * @param zfbBean
     * @param sign
     */
    private void startAliPay(final ZfbBean zfbBean, String sign) {
        // Builds the order-info string from the server's ZfbBean fields through ZfbUtils.
        String orderInforecharge = ZfbUtils.getOrderInforecharge(zfbBean.getSubject(), zfbBean.getBody(), zfbBean.getTotal_fee(), zfbBean.getOut_trade_no(), zfbBean.getNotify_url(), zfbBean.getPartner(), zfbBean.getSeller_id(), zfbBean.getTimestamp());
        try {
            // The sign is URL-encoded before being quoted into payInfo. UTF-8 is always supported
            // in Java, so the catch keeps the raw sign only in theory.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // payInfo has the form orderInfo&sign="encodedSign"&signType, and it is passed unchanged
        // to payV2.
        final String payInfo = orderInforecharge + "&sign=\"" + sign + "\"&" + ZfbUtils.getSignType();
        // payV2 blocks until the payment UI returns, so it runs on a new thread. Its result map is
        // handed to payHandler, which processes it on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(ConfirmActivity.this);
                Map<String, String> result = aliPay.payV2(payInfo, true);
                Message msg = new Message();
                // what = 1 is the only case payHandler acts on.
                msg.what = 1;
                msg.obj = result;

                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void requestAliPay() {
        JSONObject jsonObject = new JSONObject();
        // Additional mode sends AdditionalMoneyAlipay with add_money. A full payment sends
        // AliOrderPay with user_coupon_id.
        if (additionalPayment) {
            jsonObject.put("command", "AdditionalMoneyAlipay");
            jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
            jsonObject.put("order_id", orderId);
            jsonObject.put("add_money", additionalMoney);
        } else {
            jsonObject.put("command", "AliOrderPay");
            jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
            jsonObject.put("order_id", orderId);
            jsonObject.put("user_coupon_id", couponId);
        }
        VolleyRequestHelper.postJson(this, false, jsonObject, "AliOrderPay", new VolleyCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e(tag, json);
                if (json.contains("<div")) {
                    if (json.indexOf("{") < 0) {
                        return;
                    }
                    json = json.substring(json.indexOf("{"));
                }
                JSONObject result = JSON.parseObject(json);
                String code = result.getString("code");
                if ("1".equals(code)) {
                    JSONObject data = JSON.parseObject(result.getString("data"));
                    String sign = data.getString("sign");
                    // The order fields sit under data.ali and the signature under data.sign. If
                    // the object is missing, nothing is launched.
                    ZfbBean zfbBean = JSON.parseObject(data.getString("ali"), ZfbBean.class);
                    if (zfbBean != null) startAliPay(zfbBean, sign);
                } else if ("-131".equals(code)) {
                    ToastUtil.showLong("该阿姨已有订单");
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    requestAliPay();
                }
            }
        });
    }

    /**
     * 现金支付弹出框
     */
    public void showCashPayDialog() {
        // Payment by password: the entered password is first checked with the "Paypasd" command,
        // and only on code "1" is the balance payment command sent.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.xianjinpay_lauout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        EditText payPasswordEt = dialogView.findViewById(R.id.xianjin_id);
        // payPassword is written only by this watcher, so it holds the last typed text from any
        // dialog instance until the next edit.
        payPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                payPassword = s.toString();

            }
        });
        builder.setView(dialogView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an empty password only a toast is shown, and the dialog's button
                        // closes the dialog as usual.
                        if (TextUtils.isEmpty(payPassword)) {
                            Toast.makeText(ConfirmActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("command", "Paypasd");
                            jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
                            jsonObject.put("paypasd", payPassword);
                            VolleyRequestHelper.postJson(ConfirmActivity.this, false, jsonObject,
                                    "Paypasd", new VolleyCallback() {
                                        @Override
                                        public void onSuccess(String json) {
                                            Log.e(tag, json);
                                            tvSubmit.setEnabled(true);
                                            JSONObject result = JSON.parseObject(json);
                                            String code = result.getString("code");
                                            // Any code other than "1" from the password check is
                                            // reported as a wrong password, and no payment is
                                            // sent.
                                            if ("1".equals(code)) {
                                                JSONObject paymentParams = new JSONObject();
                                                // Additional mode pays add_money with
                                                // AddMoneyBalancePayment. A full payment uses
                                                // OrderBalancePayment with the chosen coupon.
                                                if (additionalPayment) {
                                                    paymentParams.put("command", "AddMoneyBalancePayment");
                                                    paymentParams.put("sid", SharedPreferencesUtil.getParams("sid", ""));
                                                    paymentParams.put("order_id", orderId);
                                                    paymentParams.put("add_money", additionalMoney);
                                                } else {
                                                    paymentParams.put("command", "OrderBalancePayment");
                                                    paymentParams.put("sid", SharedPreferencesUtil.getParams("sid", ""));
                                                    paymentParams.put("order_id", orderId);
                                                    paymentParams.put("user_coupon_id", couponId);
                                                }
                                                VolleyRequestHelper.postJson(ConfirmActivity.this, false, paymentParams, "OrderBalancePayment", new VolleyCallback() {
                                                    @Override
                                                    public void onSuccess(String json) {
                                                        Log.e(tag, json);
                                                        tvSubmit.setEnabled(true);
                                                        JSONObject jsonObject = JSON.parseObject(json);
                                                        String code = jsonObject.getString("code");
                                                        if ("1".equals(code)) {
                                                            ToastUtil.showShort("支付成功");
                                                            if (additionalPayment) {
                                                                setResult(RESULT_OK, new Intent().putExtra("order_id", orderId));
                                                            }
                                                            finish();
                                                        } else if ("-10".equals(code)) {
                                                            ToastUtil.showShort(jsonObject.getString("msg"));
                                                            SharedPreferencesUtil.setParams("sid", "");
                                                            SharedPreferencesUtil.setParams("isLogin", true);
                                                            startActivity(new Intent(ConfirmActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                                                        } else {
                                                            ToastUtil.showShort(jsonObject.getString("msg"));
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(VolleyError error) {
                                                        Log.e(tag, error.toString());
                                                        // On the interrupted no-connection error the
                                                        // password dialog is shown again, so the user
                                                        // re-enters the password instead of the request
                                                        // being resent.
                                                        if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                                                            showCashPayDialog();
                                                        } else {
                                                            tvSubmit.setEnabled(true);
                                                        }
                                                    }
                                                });
                                            } else {
                                                ToastUtil.showShort("密码错误");
                                            }
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            Log.e(tag, error.toString());
                                            // The password-check request reacts to the same error
                                            // text by reopening the dialog; other errors only
                                            // re-enable the submit view.
                                            if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                                                showCashPayDialog();
                                            } else {
                                                tvSubmit.setEnabled(true);
                                            }
                                        }
                                    });
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * 处理支付宝支付结果
     */
    private Handler payHandler = new Handler() {
        // Receives the Alipay result map that the payment thread posts with what = 1.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ConfirmActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Mirrors onResume: RESULT_OK and order_id are set only for additional
                        // payments before the screen finishes.
                        if (additionalPayment) {
                            Intent intent = new Intent();
                            intent.putExtra("order_id", orderId);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    } else {
                        // Any status other than "9000", including a cancel, shows the failure
                        // toast and keeps the screen open.
                        Toast.makeText(ConfirmActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Skipped when orderId is empty, which leaves every view blank in the fetch mode.
     */
    private void loadOrderDetail() {
        if (!TextUtils.isEmpty(orderId)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("command", "GetOrderDetail");
            jsonObject.put("order_id", orderId);
            jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
            VolleyRequestHelper.postJson(this, false, jsonObject,
                    "GetOrderDetail", new VolleyCallback() {
                        @Override
                        public void onSuccess(String json) {
                            Log.e(tag, json);
                            if (json.contains("<div")) {
                                if (json.indexOf("{") < 0) {
                                    return;
                                }
                                json = json.substring(json.indexOf("{"));
                            }
                            JSONObject jsonObject = JSON.parseObject(json);
                            String code = jsonObject.getString("code");
                            if ("1".equals(code)) {
                                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                                // The order object sits under data.order. If it is missing, the
                                // views are left unchanged with no message.
                                OrderDetailBean orderBean = JSON.parseObject(data.getString("order"),
                                        OrderDetailBean.class);
                                if (orderBean != null) {
                                    fillOrderDetail(orderBean);
                                }
                            } else if ("-10".equals(code)) {
                                ToastUtil.showShort(jsonObject.getString("msg"));
                                SharedPreferencesUtil.setParams("sid", "");
                                SharedPreferencesUtil.setParams("isLogin", true);
                                startActivity(new Intent(ConfirmActivity.this, LoginActivity.class)
                                        .putExtra("againLogin", "1"));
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
    }

    /**
     * Besides filling the views, this stores orderSn and totalAmount, which onActivityResult later
     * uses for the coupon arithmetic. The address line uses the order's country, while bindAddress
     * uses the address bean's description.
     */
    private void fillOrderDetail(OrderDetailBean orderDetailBean) {
        addrName.setText(TextUtils.isEmpty(orderDetailBean.getConsignee()) ? "" :
                orderDetailBean.getConsignee());
        addrTel.setText(TextUtils.isEmpty(orderDetailBean.getMobile()) ? "" :
                orderDetailBean.getMobile());
        String country = orderDetailBean.getCountry();
        String address = orderDetailBean.getAddress();
        addrTv.setText((TextUtils.isEmpty(country) ? "" : country)
                + (TextUtils.isEmpty(address) ? "" : address));
        orderSn = orderDetailBean.getOrder_sn();
        totalAmount = orderDetailBean.getPrice();
        tvOrderId.setText(TextUtils.isEmpty(orderSn) ? "订单号：" : ("订单号：" + orderSn));
        if (!TextUtils.isEmpty(orderDetailBean.getImage())) {
            ImageLoad.with(this, orderDetailBean.getImage(), confirmImg);
        }
        comfirmName.setText(TextUtils.isEmpty(orderDetailBean.getName()) ? ""
                : orderDetailBean.getName());
        // In additional mode both price lines show additionalMoney from the intent instead of the
        // order price.
        if (additionalPayment) {
            comfirmPrice.setText("¥" + additionalMoney);
            tvTotalMoney.setText("¥" + additionalMoney + "元");
        } else {
            comfirmPrice.setText(TextUtils.isEmpty(totalAmount) ? "" : ("¥" + totalAmount));
            tvTotalMoney.setText(TextUtils.isEmpty(totalAmount) ? "" : ("¥" + totalAmount + "元"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so backing out of the picker keeps the current coupon choice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COUPON:
                    if (data != null) {  //有可用优惠券
                        CouponBean couponBean = null;
                        try {
                            // A failed cast is caught and leaves couponBean null, which then falls
                            // into the "no coupon" branch below.
                            couponBean = (CouponBean) data.getSerializableExtra("couponBean");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (couponBean != null) {  //选择优惠券使用
                            couponId = couponBean.getId();
                            String favourable = couponBean.getFavourable();
                            tvCoupon.setText(TextUtils.isEmpty(favourable) ? "" : ("-¥" + favourable));
                            // An empty discount counts as 0 in the subtraction, while the label
                            // above stays empty.
                            favourable = TextUtils.isEmpty(favourable) ? "0" : favourable;
                            if (!TextUtils.isEmpty(totalAmount)) {
                                // For example, total "100" with discount "20" shows "¥80.0". Float
                                // formatting adds the decimal, there is no "元" suffix, and a
                                // non-numeric value throws NumberFormatException.
                                tvTotalMoney.setText("¥" + (Float.parseFloat(totalAmount) - Float.parseFloat(favourable)));
                            }
                        } else {
                            // Clearing the choice sends "0" again and shows the undiscounted total
                            // as a float, for example "¥100.0".
                            couponId = "0";
                            if (!TextUtils.isEmpty(totalAmount)) {
                                tvTotalMoney.setText("¥" + Float.parseFloat(totalAmount));
                            }
                            tvCoupon.setText("未使用优惠劵");
                        }

                    } else { //无可用优惠卷
                        // With no data returned, the label changes only while the picker's static
                        // count is 0. The count is then set to -1, so this branch runs once per
                        // reset of that count.
                        if (UserCouponActivity.usableCouponCount == 0) {
                            UserCouponActivity.usableCouponCount = -1;
                            tvCoupon.setText("无可用优惠券");
                        }
                    }
                    break;
            }
        }
    }
}
