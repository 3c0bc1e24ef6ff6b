/*
 * Lists the user's own coupons, with one status fixed for the whole adapter when it is
 * constructed. The status chooses the row background and whether the use button appears. Each
 * coupon's amount, condition, name and expiry are shown the same way as in the claimable list.
 */
package com.galbedex.homemarking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.CouponBean;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;

public class MyCouponAdapter extends BaseRecyclerAdapter<CouponBean> {
    Context context;
    /**
     * This is read on every bind and handled for 0, 1 and 2. Any other value leaves the background
     * and button as the layout or a reused row had them.
     */
    private int couponStatus;

    public MyCouponAdapter(Context context, int couponStatus) {
        this.context = context;
        this.couponStatus = couponStatus;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_mycoupon;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, CouponBean itemData) {
        LinearLayout lly_bg = getView(holder, R.id.lly_bg);
        TextView tv_touse = getView(holder, R.id.item_touse);
        TextView tv_price = getView(holder, R.id.item_price);
        TextView tv_fw_time = getView(holder, R.id.item_fw_time);
        TextView tv_name = getView(holder, R.id.item_name);
        TextView tv_time = getView(holder, R.id.item_time);
        // Used coupons keep the green background and only lose the button, while expired ones
        // switch to gray.
        if (couponStatus == 0) {//可使用
            lly_bg.setBackgroundResource(R.mipmap.coupon_green);
            tv_touse.setVisibility(View.VISIBLE);
        } else if (couponStatus == 1) {//已使用
            lly_bg.setBackgroundResource(R.mipmap.coupon_green);
            tv_touse.setVisibility(View.GONE);
        } else if (couponStatus == 2) {//已过期
            lly_bg.setBackgroundResource(R.mipmap.coupon_gray);
            tv_touse.setVisibility(View.GONE);
        }

        String price = itemData.getFavourable();
        String condition = itemData.getCondition();
        String name = itemData.getName();
        String time = itemData.getInvalid_time();
        tv_price.setText(TextUtils.isEmpty(price) ? "" : price);
        // For example, condition "50" and price "10" give "此券满50元减10元". A missing amount leaves
        // that number blank but keeps the surrounding words.
        tv_fw_time.setText("此券满" + (TextUtils.isEmpty(condition) ? "" : condition) + "元减" + (TextUtils.isEmpty(price) ? "" : price) + "元");
        tv_name.setText(TextUtils.isEmpty(name) ? "" : name);
        tv_time.setText(TextUtils.isEmpty(time) ? "有效期：" : ("有效期：" + time));
    }
}
