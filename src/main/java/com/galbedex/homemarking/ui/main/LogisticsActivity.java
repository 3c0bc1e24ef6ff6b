/*
 * Shows the tracking state of one order: its status, serial number and time, the assigned worker's
 * name and picture, and a list of track entries, and lets the user open the dialer for the worker.
 * onCreate reads the orderId and mobile_no extras, sets up the list with an adapter over a shared
 * list, and calls loadOrderTrack. That posts an OrderTrack request whose "data" is split into
 * information, house and result parts for updateOrderInfo. mobileNo starts from the extra and is
 * replaced by the house record's number once a response arrives; the call button reads that field.
 */
package com.galbedex.homemarking.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.galbedex.homemarking.adapter.LogisticsAdapter;
import com.galbedex.homemarking.application.AppConfig;
import com.galbedex.homemarking.model.LogisticsBean;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.views.circleview.CircleImageView;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends AppCompatActivity implements PullRecyclerView.PullLoadMoreListener {

    private String simpleClassName = this.getClass().getSimpleName();

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_orderId)
    TextView tvOrderId;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.pullView)
    PullRecyclerView pullView;
    @BindView(R.id.logistics_img)
    CircleImageView cirImg;
    @BindView(R.id.tv_name)
    TextView tvName;

    private String orderId; //订单id
    private String mobileNo; //接单者电话
    private LogisticsAdapter adapter;
    /**
     * The one list handed to the adapter; updateOrderInfo refills it in place rather than
     * replacing it.
     */
    private List<LogisticsBean> logisticsList = new ArrayList<>();
    /**
     * Built lazily on the first call request and reused afterwards; dialogTitle belongs to it.
     */
    private Dialog callDialog;
    private TextView dialogTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        ButterKnife.bind(this);
        readIntentExtras();
        setupViews();
        loadOrderTrack();
    }

    private void readIntentExtras() {
        orderId = getIntent().getStringExtra("orderId");
        // mobileNo is assigned only when the extra is non-empty, so it stays null otherwise.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("mobile_no"))) {
            mobileNo = getIntent().getStringExtra("mobile_no");
        }

    }

    private void setupViews() {
        baseTitle.setText("订单跟踪");
        pullView.setLayoutManager(new LinearLayoutManager(AppConfig.getContext()));
        pullView.setLinearLayout(false);
        pullView.setRefreshProgressStyle("LineScaleIndicator");
        // Pull refresh and load-more are both switched off, so the list shows just the single
        // OrderTrack response.
        pullView.setIsLoadMoreEnabled(false);
        pullView.setIsRefreshEnabled(false);
        pullView.setOnPullLoadMoreListener(this);
        adapter = new LogisticsAdapter(AppConfig.getContext());
        // The adapter is given the list before any data exists, so it starts empty.
        adapter.setDatas(logisticsList);

        pullView.setAdapter(adapter);
    }

    @OnClick({R.id.base_left, R.id.img_tel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.img_tel://打电话
                if (mobileNo != null || !TextUtils.isEmpty(mobileNo)) {

                    showCallDialog(mobileNo);
                } else {
                    ToastUtil.showShort("还没有服务人员接单");
                }
                break;

        }
    }


    private void showCallDialog(final String phoneNo) {
        // The dialog, its title colour and its cancel listener are set up once. The ok listener is
        // replaced on every call so it captures the current phoneNo.
        if (callDialog == null) {
            callDialog = new Dialog(this, R.style.MyDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_call, null);
            callDialog.setContentView(contentView);
            dialogTitle = callDialog.findViewById(R.id.dialog_title);
            dialogTitle.setTextColor(Color.parseColor("#757575"));
            callDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callDialog.dismiss();
                }
            });
        }
        // An empty number shows " null " as the title.
        dialogTitle.setText(TextUtils.isEmpty(phoneNo) ? " null " : phoneNo);
        callDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phoneNo)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileNo));
                    call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(call);
                }
                callDialog.dismiss();
            }
        });
        callDialog.show();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    private void loadOrderTrack() {
        // Without an order id the screen shows a toast and sends no request.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showShort("订单不存在");
        } else {
            JSONObject object = new JSONObject();
            object.put("command", "OrderTrack");
            // Reads the saved session id, or an empty string if there is none.
            object.put("sid", SharedPreferencesUtil.getParams("sid", ""));
            object.put("order_id", orderId);
            VolleyRequestHelper.postJson(this, false, object, "OrderTrack", new VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.e(simpleClassName, result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    // On code "1", data holds three JSON strings: information (the order), house
                    // (the worker) and result (an array mapped to LogisticsBean).
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                        JSONObject house = JSON.parseObject(data.getString("house"));
                        JSONObject information = JSON.parseObject(data.getString("information"));
                        List<LogisticsBean> results = JSON.parseArray(data.getString("result"), LogisticsBean.class);
                        updateOrderInfo(information, house, results);
                    } else if ("-10".equals(jsonObject.getString("code"))) {
                        ToastUtil.showShort(jsonObject.getString("msg"));
                        SharedPreferencesUtil.setParams("sid", "");
                        SharedPreferencesUtil.setParams("isLogin", true);
                        startActivity(new Intent(LogisticsActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                    } else {
                        ToastUtil.showShort(jsonObject.getString("msg"));
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    Log.e(simpleClassName, error.toString());
                    // The request is retried only when the error's string form exactly matches a
                    // NoConnectionError caused by InterruptedIOException. Each such failure starts
                    // a fresh request; any other error is only logged.
                    if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                        loadOrderTrack();
                    }
                }
            });
        }
    }

    /**
     * 更新订单信息
     *
     * @param order
     * @param house
     * @param results
     */
    private void updateOrderInfo(JSONObject order, JSONObject house, List<LogisticsBean> results) {

        // A null part skips its section, leaving those views as they were.
        if (order != null) {
            String orderSn = order.getString("order_sn");
            // Status codes outside toStatusText's table show as empty text.
            String orderStatus = toStatusText(order.getString("order_status"));
            String addTime = order.getString("add_time");
            tvState.setText(orderStatus);
            tvOrderId.setText(TextUtils.isEmpty(orderSn) ? "" : orderSn);
            tvTime.setText(TextUtils.isEmpty(addTime) ? "" : addTime);
        }

        if (house != null) {
            String name = house.getString("name");
            // mobileNo is overwritten even when the house record has no mobile_no, which leaves it
            // null.
            mobileNo = house.getString("mobile_no");
            String headPic = house.getString("head_pic");

            tvName.setText(TextUtils.isEmpty(name) ? "" : name);
            // A non-empty head picture is loaded through ImageLoad; otherwise the bundled
            // icon_wuliu image is shown.
            if (!TextUtils.isEmpty(headPic)) {
                ImageLoad.with(this,headPic, cirImg);
            } else {
                //该放默认头像
                cirImg.setImageResource(R.mipmap.icon_wuliu);
            }
        }
        // Clearing first means the list holds only the latest results. A null or empty result
        // leaves it empty before it is handed back to the adapter.
        logisticsList.clear();
        if (results != null && results.size() > 0) {
            logisticsList.addAll(results);
        }
        adapter.setDatas(logisticsList);

    }

    /**
     * 转订单文字状态
     *
     * @param status
     * @return
     */
    private String toStatusText(String status) {
        // Maps server status codes to display text, for example "3" to 已接单 and "-1" to 已取消; any
        // other value, null included, gives "".
        String text = "";
        if ("0".equals(status)) {
            text = "未支付";
        } else if ("1".equals(status)) {
            text = "已支付";
        } else if ("2".equals(status)) {
            text = "已派单";
        } else if ("3".equals(status)) {
            text = "已接单";
        } else if ("4".equals(status)) {
            text = "商家完成";
        } else if ("5".equals(status)) {
            text = "用户完成";
        } else if ("6".equals(status)) {
            text = "已评价";
        } else if ("7".equals(status)) {
            text = "服务中";
        } else if ("-1".equals(status)) {
            text = "已取消";
        } else if ("-2".equals(status)) {
            text = "申请退款";
        } else if ("-3".equals(status)) {
            text = "退款完成";
        }
        return text;
    }

}
