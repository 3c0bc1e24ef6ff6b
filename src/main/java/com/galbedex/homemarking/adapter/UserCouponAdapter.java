/*
 * Binds CouponBean rows into item_mycoupon with price, rule text, name and expiry; when couponType
 * is 0, each row also gets a radio button for choosing one coupon. checkedId, the position of the
 * checked row, keeps the choice single. Checking a radio broadcasts its coupon, unchecks the
 * previous radio found by that id in the activity, and stores the new position. On rebind each row
 * compares its position with checkedId to restore its radio.
 */
package com.galbedex.homemarking.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.CouponBean;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Coupon list with single-choice radio buttons. Choosing a coupon broadcasts it inside the app
 * (LocalBroadcastManager) with action "data" and the bean under extra "aa".
 */
public class UserCouponAdapter extends BaseRecyclerAdapter<CouponBean> {

    /**
     * 0 shows the radio buttons; any other value hides them.
     */
    private int couponType;
    /**
     * Used only to find the previously checked radio by its id.
     */
    Activity activity;
    /**
     * Position of the chosen row, or -1 while none is chosen.
     */
    private int checkedId = -1;
    private int defaultId = -1;
    HashMap<String, Boolean> checkStates = new HashMap<String, Boolean>();
    Context context;
    /**
     * Every load's coupons, appended by addCoupons; nothing reads them.
     */
    private List<CouponBean> coupons=new ArrayList<>();

    public UserCouponAdapter(Activity activity,Context context, int couponType) {
        this.context=context;
        this.couponType=couponType;
        this.activity=activity;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_mycoupon;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position, int viewType, final CouponBean item) {

        LinearLayout lly_bg=getView(holder,R.id.lly_bg);
        final RadioButton rb_btn=getView(holder,R.id.rb_btn);
        TextView tv_price=getView(holder,R.id.item_price);
        TextView tv_fw_time=getView(holder,R.id.item_fw_time);
        TextView tv_name=getView(holder,R.id.item_name);
        TextView tv_time=getView(holder,R.id.item_time);
            rb_btn.setVisibility(couponType == 0 ? View.VISIBLE : View.GONE);
            // The radio's view id becomes its position, so checkedId can both be compared with
            // positions and passed to findViewById. Example: with row 0 checked, checking row 2
            // looks up id 0, unchecks that radio, then stores 2.
            rb_btn.setId(position);
            rb_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        Log.i("rt",item.getName()+","+item.getAddtime());

                        Intent intent=new Intent();
                        intent.setAction("data");
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("aa",item);
                        intent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        if (checkedId!=-1){
                            RadioButton previousButton = activity.findViewById(checkedId);
                            // Null when no view currently has that id, for example after the row
                            // has scrolled away; the next bind then restores that row's state
                            // through the position check.
                            if (previousButton!=null) {
                                previousButton.setChecked(false);
                            }
                        }
                        checkedId = buttonView.getId();

                    }

                }
            });

            // The listener is already attached, so a change here fires it. Re-checking the
            // remembered row on a fresh view broadcasts its coupon again; unchecking has no
            // effect, because the listener acts only on checks.
            if (position == checkedId) {
                rb_btn.setChecked(true);
            } else {
                rb_btn.setChecked(false);
            }

        String favourable = item.getFavourable();
        String condition = item.getCondition();
        String name = item.getName();
        String invalid_time = item.getInvalid_time();

        tv_price.setText(TextUtils.isEmpty(favourable)?"":favourable);
        // Example: condition "100" and favourable "20" give 此券满100元减20元; empty values leave gaps
        // in the sentence.
        tv_fw_time.setText("此券满"+(TextUtils.isEmpty(condition)?"":condition)+"元减"+(TextUtils.isEmpty(favourable)?"":favourable)+"元");
        tv_name.setText(TextUtils.isEmpty(name)?"":name);
        // An empty invalid_time shows only the prefix.
        tv_time.setText(TextUtils.isEmpty(invalid_time)?"有效期：":"有效期："+invalid_time);
    }



    /**
     * Does not refresh any rows. A null list makes addAll throw NullPointerException.
     */
    public void addCoupons(List<CouponBean> coupon){
        this.coupons.addAll(coupon);
    }
}
