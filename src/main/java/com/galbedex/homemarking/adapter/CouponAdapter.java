/*
 * Lists claimable coupons and lets the user claim one from its row. A click on a row's claim
 * button copies that coupon's list id and coupon id into adapter fields. receiveCoupon then posts
 * them, with the session id from preferences, as a GetAllMerchantCoupon command. The reply code
 * decides between showing the server's message and showing a success toast, and on success the
 * registered CouponReceivedListener is notified.
 */
package com.galbedex.homemarking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.model.CouponBean;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;

public class CouponAdapter extends BaseRecyclerAdapter<CouponBean> {
    Context context;
    TextView tv_touse;
    /**
     * These are set by the latest claim click and read by receiveCoupon right after it, so they
     * hold the ids of the coupon clicked last.
     */
    private String couponListId, couponId;
    private int selectedIndex = -1;
    private int pos = 0;

    /**
     * This is called with no null check after a successful claim, so setOnCouponReceivedListener
     * must be called before any claim can succeed.
     */
    CouponReceivedListener listener;

    public interface CouponReceivedListener {
        void onCouponReceived();
    }

    public void setOnCouponReceivedListener(CouponReceivedListener listener) {
        this.listener = listener;
    }

    public CouponAdapter(Context context) {
        this.context = context;
    }
    @Override

    public int getItemLayoutId(int viewType) {
        return R.layout.item_show_coupon;
    }

    @Override

    public void setUpData(CommonHolder holder, int position, int viewType, final CouponBean itemData) {
        pos = position;
        TextView tv_price = getView(holder, R.id.item_price);
        TextView tv_fw_time = getView(holder, R.id.item_fw_time);
        TextView tv_name = getView(holder, R.id.item_name);
        TextView tv_time = getView(holder, R.id.item_time);
        tv_touse = getView(holder, R.id.item_touse);
        String price = itemData.getFavourable();
        String condition = itemData.getCondition();
        String name = itemData.getName();
        String time = itemData.getInvalid_time();
        Log.i("ui", "有效期" + time);
        tv_price.setText(TextUtils.isEmpty(price) ? "" : price);
        // Builds the condition line from both amounts: condition "100" and price "20" read
        // "此券满100元减20元".
        tv_fw_time.setText("此券满" + (TextUtils.isEmpty(condition) ? "" : condition) + "元减" + (TextUtils.isEmpty(price) ? "" : price) + "元");
        tv_name.setText(TextUtils.isEmpty(name) ? "" : name);
        tv_time.setText(TextUtils.isEmpty(time) ? "有效期：" : ("有效期：" + time));
        // The listener is replaced on every bind, so a click always claims the coupon currently
        // bound to that row.
        tv_touse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              couponListId = itemData.getCoupon_list_id();
              couponId = itemData.getCoupon_id();
              receiveCoupon();
            }
        });
    }
    /**
     * Sends the ids stored by the last click together with the session id read from shared
     * preferences.
     */
    private void receiveCoupon(){
        JSONObject params = new JSONObject();
        params.put("command","GetAllMerchantCoupon");
        params.put("coupon_list_id", couponListId);
        params.put("coupon_id", couponId);
        params.put("sid", SharedPreferencesUtil.getParams("sid",""));
        VolleyRequestHelper.postJson(context, false, params, "showCoupon", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("uiui", "===>" + response);
                JSONObject result = JSON.parseObject(response);
                // Any code other than "1", including a missing one, counts as failure: the
                // server's msg is shown and the listener is not called.
                if (!"1".equals(result.getString("code"))) {
                    ToastUtil.showShort(result.getString("msg"));
                    return;
                }
                ToastUtil.showShort("领取成功");
                listener.onCouponReceived();
            }
            @Override
            public void onError(VolleyError error) {
               Log.e("w",error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }
}
