/*
 * Shows the coupons the user can receive. It fetches them from the server with a JSON POST and
 * shows them in a list that can load more but not refresh. onCreate binds the views and reads the
 * launch extras. It then loads at once, or, when no session id is stored, opens the login screen
 * for a result and loads from onActivityResult. The request command depends on whether the screen
 * was opened from the main banner, and the same load runs again whenever the adapter reports a
 * received coupon.
 */
package com.galbedex.homemarking.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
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
import com.galbedex.homemarking.adapter.CouponAdapter;
import com.galbedex.homemarking.application.AppConfig;
import com.galbedex.homemarking.model.CouponBean;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShowCouponActivity extends AppCompatActivity implements CouponAdapter.CouponReceivedListener {

    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.listview)
    PullRecyclerView pullView;

    private List<CouponBean> coupons = new ArrayList<>();
    private CouponAdapter couponAdapter;
    private String advertisementId;
    private String source;
    /**
     * Request code sent with the login screen; onActivityResult acts only on results that carry
     * this code together with RESULT_OK.
     */
    public static int LOGIN_REQUEST_CODE = 4370;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_coupon);
        ButterKnife.bind(this);

        // Both setup steps finish before loadCoupons, which reads source and advertisementId when
        // it builds the request.
        initViews();
        readIntentExtras();
        // An empty sid, including the empty default when none is stored, means there is no
        // session, so login is asked for first instead of loading.
        String sid = (String) SharedPreferencesUtil.getParams("sid", "");
        if (TextUtils.isEmpty(sid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("againLogin", "1");
            startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } else {
            loadCoupons();
        }
    }

    private void readIntentExtras() {
        source = getIntent().getStringExtra("from");
        // advertisementId is read only for banner launches; otherwise it stays null and
        // loadCoupons never sends it.
        if ("mainBanner".equals(source)) {
            advertisementId = getIntent().getStringExtra("advertisement_id");
        }
    }

    private void initViews() {
        baseTitle.setText("优惠券");
        pullView.setLayoutManager(new LinearLayoutManager(AppConfig.getContext()));
        pullView.setLinearLayout(false);
        pullView.setRefreshProgressStyle("LineScaleIndicator");
        pullView.setIsLoadMoreEnabled(true);
        pullView.setIsRefreshEnabled(false);
        couponAdapter = new CouponAdapter(AppConfig.getContext());
        couponAdapter.setOnCouponReceivedListener(this);
        // The adapter gets the same list instance that loadCoupons later clears and refills on
        // each successful response.
        couponAdapter.setDatas(coupons);
        pullView.setAdapter(couponAdapter);
    }

    @OnClick({R.id.base_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left:
                finish();
                break;
        }
    }


    public void loadCoupons() {
        JSONObject jsonObject = new JSONObject();
        // Banner launches ask for the coupons tied to one advertisement, and all other launches
        // ask for the general receivable list; the stored sid is added in both cases.
        if ("mainBanner".equals(source)) {
            jsonObject.put("command", "GetBannerReceiveCoupon");
            jsonObject.put("advertisement_id", advertisementId);
        } else {
            jsonObject.put("command", "GetReceiveCouponList");
        }
        jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        VolleyRequestHelper.postJson(AppConfig.getContext(), false, jsonObject, "getcoupon", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, response);
                // When the body contains an HTML div, everything before the first '{' is dropped,
                // so "<div>x</div>{"code":"1"}" becomes "{"code":"1"}"; with no '{' at all the
                // response is ignored.
                if (response.contains("<div")) {
                    if (response.indexOf("{") < 0) {
                        return;
                    }
                    response = response.substring(response.indexOf("{"));
                }
                JSONObject mainResponse = JSON.parseObject(response);
                String code = mainResponse.getString("code");
                // Code "1" means success; "-10" clears the stored sid and opens login again; any
                // other code shows the server message and closes this screen.
                if ("1".equals(code)) {
                    String data = mainResponse.getString("data");
                    JSONObject jsonObject = JSON.parseObject(data);
                    List<CouponBean> couponBeanList = JSON.parseArray(jsonObject.getString("couponList"), CouponBean.class);
                    // A null list leaves the previous coupons on screen, while the count text
                    // below still shows 0.
                    if (couponBeanList != null) {
                        coupons.clear();
                        coupons.addAll(couponBeanList);
                        couponAdapter.setDatas(coupons);
                    }
                    tvNum.setText("共有" + (couponBeanList == null ? 0 : couponBeanList.size()) + "优惠券");
                } else if ("-10".equals(code)) {
                    ToastUtil.showShort(mainResponse.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    // Started without a request code, so onActivityResult is not called when this
                    // login returns.
                    startActivity(new Intent(ShowCouponActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(mainResponse.getString("msg"));
                    finish();
                }


            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.e(TAG, volleyError.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == LOGIN_REQUEST_CODE) {
            // A login result with no data starts the load; with data, the noLogin extra, which
            // defaults to true, closes the screen, and false loads nothing.
            if (data == null){
                loadCoupons();
            }else {
                boolean nologin = data.getBooleanExtra("noLogin", true);
                if (nologin){
                    finish();
                }
            }
        }
    }

    @Override
    public void onCouponReceived() {
        loadCoupons();
    }
}
