/*
 * Shows the user's coupons for an order in two tabs, usable and not usable, each a
 * UserCouponFragment built with the order id and its tab index. A local broadcast with action
 * "data" carries the coupon picked in a fragment, and it is kept in selectedCoupon until
 * onClick(View) returns it as the result. The back key and the title bar's back view both finish
 * with RESULT_OK and no data. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.galbedex.homemarking.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.CouponBean;
import com.galbedex.homemarking.ui.fragment.UserCouponFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserCouponActivity extends AppCompatActivity implements UserCouponFragment.HostCallback {
    /**
     * Public static labels; refreshTabTitles copies entries 0 and 1 onto the tabs, and setupTabs
     * makes one page per entry.
     */
    public static String[] tabTitles = new String[]{"可使用优惠券(0)", "不可使用优惠券(0)"};
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<UserCouponFragment> fragments = new ArrayList<>();
    private String orderId;
    private CouponBean selectedCoupon;
    private CouponSelectReceiver receiver;
    public static int usableCouponCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_coupon);
        ButterKnife.bind(this);

        // orderId must be read before setupTabs, since each fragment is created with it.
        readOrderId();
        setupTabs();

        //接收广播
        receiver = new CouponSelectReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("data");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

    }

    private void readOrderId() {
        orderId = getIntent().getStringExtra("orderId");
    }

    @OnClick({R.id.base_left})
    public void onClick() {
        setResult(RESULT_OK);
        finish();
    }

    private void setupTabs() {
        baseTitle.setText("使用优惠券");
        // One fragment per title, with index 0 for the usable tab and 1 for the unusable tab.
        for (int i = 0; i < tabTitles.length; i++) {
            fragments.add(UserCouponFragment.newInstance(orderId, i));
        }
        viewpager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager creates the tabs from the adapter's page titles, and refreshTabTitles
        // then sets their text again from tabTitles.
        tabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);
        refreshTabTitles();
    }

    public void refreshTabTitles() {
        // Both tabs must already exist, so this runs only after setupWithViewPager has created
        // them.
        tabLayout.getTabAt(0).setText(tabTitles[0]);
        tabLayout.getTabAt(1).setText(tabTitles[1]);
    }

    /**
     * Returns the last coupon delivered by the broadcast receiver as the couponBean extra, or null
     * when none has arrived.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("couponBean", selectedCoupon);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
        EventBus.getDefault().unregister(this);
    }

    private class CouponPagerAdapter extends FragmentPagerAdapter {
        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from the fragments built in setupTabs rather than being created on
            // demand.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key returns RESULT_OK with no data, the same as the title bar's back view, so
        // no selected coupon goes back on this path.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    class CouponSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects the broadcast's extras to hold a serializable coupon under "aa"; each new
            // broadcast replaces the earlier selection.
            CouponBean couponBean = (CouponBean) intent.getExtras().getSerializable("aa");
            Log.i("uu", "接收到了" + couponBean);
            selectedCoupon = couponBean;
        }
    }


}
