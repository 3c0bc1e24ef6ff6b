/*
 * Shows one order fetched from the server by the order id in the launch intent, and offers
 * dialing, navigation, logistics and review actions. onCreate binds views, reads the id, sets the
 * title and posts a GetOrderDetail request with the stored session id. The success handler strips
 * any HTML before the JSON body, then fills the views, logs the user out, or shows the server
 * message, depending on the response code. The worker's phone number from the response is kept for
 * the call and logistics buttons. Returning from a successful review re-runs the fetch so the
 * status refreshes.
 */
package com.galbedex.homemarking.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.galbedex.homemarking.model.OrderDetailBean;
import com.galbedex.homemarking.ui.mine.PressRemarkActivity;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.utils.OpenMapUtils;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.views.circleview.CircleImageView;

public class OrderDetailActivity extends AppCompatActivity {

    @BindView(R.id.base_left)
    LinearLayout baseLeft;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.tv_toRemark)
    TextView tvToRemark;
    @BindView(R.id.order_img)
    CircleImageView orderImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_state)
    TextView tvStateTwo;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_orderId)
    TextView tvOrderId;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_actual_price)
    TextView tvActualPrice;
    @BindView(R.id.tvPayCode)
    TextView tvPayCode;
    @BindView(R.id.tv_states)
    TextView tvState;

    /**
     * orderId comes from the "order_id" extra; when it is null or empty, no request is ever sent
     * and the views keep their layout defaults.
     */
    private String orderId;
    private String orderStatus;
    /**
     * Filled only by a successful fetch; until then the call button shows a toast and logistics
     * opens without a phone number.
     */
    private String houseMobileNo;
    /**
     * Initialized per instance from the runtime class, so a subclass would log under its own name.
     */
    private final String logTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        readOrderId();
        initTitle();
        fetchOrderDetail();
    }

    private void readOrderId() {
        orderId = getIntent().getStringExtra("order_id");
    }

    private void initTitle() {
        baseTitle.setText("订单详情");
    }

    /**
     * One handler serves all six clickable views, switching on the view id.
     */
    @OnClick({R.id.lly_call, R.id.lly_map, R.id.tv_toRemark, R.id.lly_kefu, R.id.base_left,R.id.lly_Logistics})
    public void onClick(View view) {
        switch (view.getId()) {
            //客服
            case R.id.lly_kefu:
                dialPhone("01000000000");
                break;
            case R.id.tv_toRemark://去评论
                // Started for a result so onActivityResult can refetch once the review screen
                // returns RESULT_OK.
                Intent intent = new Intent(OrderDetailActivity.this, PressRemarkActivity.class).putExtra("orderId", orderId);
                startActivityForResult(intent, PressRemarkActivity.REQUEST_CODE);
                break;
            case R.id.lly_map://导航
                openNavigationApp();
                break;
            case R.id.lly_call://拨号
                // An empty number means no worker has taken the order yet, so nothing is dialed.
                if (TextUtils.isEmpty(houseMobileNo)) {
                    ToastUtil.showShort("还没有服务人员接单");
                    return;
                }
                dialPhone(houseMobileNo);
                break;
            case R.id.lly_Logistics://查看物流
                Intent logistics=new Intent(OrderDetailActivity.this,LogisticsActivity.class);
                logistics.putExtra("orderId",orderId);
                // The phone extra is added only when known; LogisticsActivity gets just the order
                // id otherwise.
                if(!TextUtils.isEmpty(houseMobileNo)) {
                    logistics.putExtra("mobile_no",houseMobileNo);
                }
                startActivity(logistics);
                break;
            case R.id.base_left://返回
                finish();
                break;
        }
    }

    private void openNavigationApp() {
        // Map apps are tried in a fixed order and only the first one installed is opened, at its
        // own entry URI; no destination address is passed.
        if (OpenMapUtils.haveGaodeMap()) {//高德地图
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("androidamap://rootmap?sourceApplication=applicationName"));
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else if (OpenMapUtils.haveBaiduMap()) {//百度地图
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("baidumap://map/"));
            intent.setPackage("com.baidu.BaiduMap");
            startActivity(intent);
        } else if (OpenMapUtils.haveTengxunMap()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://apis.map.qq.com/uri/v1/"));
            intent.setPackage("com.tencent.map");
            startActivity(intent);
        } else {
            ToastUtil.showShort("请先安装导航软件");
        }
    }

    private void dialPhone(String mobile) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void fetchOrderDetail() {
        // The request body carries the command name, the order id and the session id read from
        // shared preferences, with an empty string when none is stored.
        if (!TextUtils.isEmpty(orderId)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("command", "GetOrderDetail");
            jsonObject.put("order_id", orderId);
            jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
            VolleyRequestHelper.postJson(this, false, jsonObject, "GetOrderDetail", new VolleyCallback() {
                @Override
                public void onSuccess(String json) {
                    Log.e(logTag, json);
                    // Some responses arrive wrapped in HTML; the text is cut at the first '{', and
                    // a response with "<div" but no '{' is treated as a network failure.
                    if (json.contains("<div")) {
                        int jsonStart = json.indexOf("{");
                        if (jsonStart < 0) {
                            ToastUtil.showShort("网络状况不佳，请重试。");
                            return;
                        }
                        json = json.substring(jsonStart);
                    }
                    JSONObject object = JSON.parseObject(json);
                    // Code "1" is success, "-10" an expired session, and anything else an error
                    // whose msg is shown as a toast.
                    if ("1".equals(object.getString("code"))) {
                        JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                        // The worker's phone number sits beside the order object inside data, not
                        // inside the order itself.
                        houseMobileNo = jsonObject.getString("house_mobile_no");
                        OrderDetailBean orderDetailBean = JSON.parseObject(jsonObject.getString("order"), OrderDetailBean.class);
                        // A missing order object leaves the views unchanged while still updating
                        // houseMobileNo.
                        if (null != orderDetailBean) {
                            showOrder(orderDetailBean);
                        }
                    } else if ("-10".equals(object.getString("code"))) {
                        ToastUtil.showShort(object.getString("msg"));
                        // The session id is cleared and LoginActivity is told through "againLogin"
                        // that this is a re-login.
                        SharedPreferencesUtil.setParams("sid", "");
                        SharedPreferencesUtil.setParams("isLogin", true);
                        Intent intent = new Intent(OrderDetailActivity.this, LoginActivity.class).putExtra("againLogin", "1");
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort(object.getString("msg"));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Log.e(logTag, error.toString());
                    ToastUtil.showShort("网络状况不佳，请重试。");
                }
            });
        }
    }

    private void showOrder(OrderDetailBean orderDetailBean) {
        orderStatus = orderDetailBean.getOrder_status();
        // The review entry is only made visible here, never hidden, so it stays visible once
        // status "5" has been seen.
        if ("5".equals(orderStatus)) {//订单已完成才能评论
            tvToRemark.setVisibility(View.VISIBLE);
        }
        String order_status = orderDetailBean.getOrder_status();
        String consignee = orderDetailBean.getConsignee();
        String mobile = orderDetailBean.getMobile();
        String address = orderDetailBean.getAddress();
        String country = orderDetailBean.getCountry();
        String name = orderDetailBean.getName();
        String price = orderDetailBean.getPrice();
        String order_sn = orderDetailBean.getOrder_sn();
        String add_time = orderDetailBean.getAdd_time();
        String coupon_price = orderDetailBean.getCoupon_price();
        String order_amount = orderDetailBean.getOrder_amount();
        String image = orderDetailBean.getImage();
        String pay_code = orderDetailBean.getPay_code();
        if (TextUtils.isEmpty(image)) {
            orderImg.setImageResource(R.mipmap.mine_pic);
        } else {
            ImageLoad.with(OrderDetailActivity.this, UrlHelper.getImageUrl(image), orderImg);
        }
        String contact = "";
        // Contact is consignee then two spaces and the mobile; e.g. consignee "A" and mobile "123"
        // give "A  123", and an empty consignee gives "  123".
        contact += TextUtils.isEmpty(consignee) ? "" : consignee;
        contact += TextUtils.isEmpty(mobile) ? "" : ("  " + mobile);
        tvName.setText(contact);
        // Only the address is checked for emptiness; the country is prepended as it is.
        tvAddr.setText(TextUtils.isEmpty(address) ? "" : "地址：" + country + address);
        tvService.setText(TextUtils.isEmpty(name) ? "" : "服务类型：" + name);
        tvPrice.setText(TextUtils.isEmpty(price) ? "" : "¥" +price );
        tvOrderId.setText(TextUtils.isEmpty(order_sn) ? "" : "订单编号：" + order_sn);
        tvDate.setText(TextUtils.isEmpty(add_time) ? "" : "下单时间：" + add_time);
        tvCouponPrice.setText(TextUtils.isEmpty(coupon_price) ? "" : "¥" + coupon_price);
        tvActualPrice.setText(TextUtils.isEmpty(order_amount) ? "" : "¥" +order_amount );

        // An unrecognized or null pay code leaves tvPayCode unchanged.
        if ("alipay".equals(pay_code)) {
            tvPayCode.setText("支付方式：支付宝支付");
        } else if ("weixin".equals(pay_code)) {
            tvPayCode.setText("支付方式：微信支付");
        } else if ("cod".equals(pay_code)) {
            tvPayCode.setText("银行卡支付");
        }else if("user_money".equals(pay_code)){
            tvPayCode.setText("支付方式：余额支付");
        }

        // This local shadows the orderStatus field, which keeps the raw code; the local holds the
        // display label, and an unknown code gives an empty label.
        String orderStatus = "";
        if ("0".equals(order_status)) {
            orderStatus = "未支付";
        } else if ("1".equals(order_status)) {
            orderStatus = "已支付";
        } else if ("2".equals(order_status)) {
            orderStatus = "已派单";
        } else if ("3".equals(order_status)) {
            orderStatus = "已接单";
        } else if ("4".equals(order_status)) {
            orderStatus = "服务完成";
        } else if ("5".equals(order_status)) {
            orderStatus = "用户完成";
        } else if ("6".equals(order_status)) {
            orderStatus = "已评价";
        } else if ("-1".equals(order_status)) {
            orderStatus = "已取消";
        } else if ("-2".equals(order_status)) {
            orderStatus = "申请退款";
        } else if ("-3".equals(order_status)) {
            orderStatus = "退款完成";
        }else if ("7".equals(order_status)) {
            orderStatus = "服务中";
        }
        // The same label is written to both status views.
        tvState.setText(orderStatus);
        tvStateTwo.setText(orderStatus);
        tvTime.setText(TextUtils.isEmpty(add_time) ? "" : add_time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the review screen triggers a refetch; cancels and other
        // request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == PressRemarkActivity.REQUEST_CODE) {//评论
            fetchOrderDetail();
        }
    }
}
