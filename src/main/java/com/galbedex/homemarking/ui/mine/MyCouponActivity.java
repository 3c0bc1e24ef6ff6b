/*
 * Shows the user's coupons in three tabs. Each tab is a MyCouponFragment built with a status code
 * and its tab index, hosted in a ViewPager linked to a TabLayout. Tab labels come from the static
 * tabTitles array, and refreshTabTitles copies the array onto the existing tabs, so any code that
 * changes the array can update the labels by calling it.
 */
package com.galbedex.homemarking.ui.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.ui.fragment.MyCouponFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends AppCompatActivity {


    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Holds the three fragments in tab order; the adapter serves them by position.
     */
    private List<MyCouponFragment> fragments = new ArrayList<>();
    /**
     * Public and static, so the labels are shared by every instance and reachable from outside the
     * class; each label starts with a count of 0.
     */
    public static String[] tabTitles = new String[]{"未使用(0)", "已使用(0)", "已失效(0)"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        ButterKnife.bind(this);
        initTabs();
    }

    private void initTabs() {
        baseTitle.setText("我的优惠券");
        // Tab index maps to status code: 0 gets "1", 1 gets "2" and 2 gets "0". The index is also
        // passed in, so each fragment knows which tab it fills.
        for (int i = 0; i < tabTitles.length; i++) {
            if (i == 0) {
                fragments.add(MyCouponFragment.newInstance("1", i));
            } else if (i == 1) {
                fragments.add(MyCouponFragment.newInstance("2", i));
            } else if (i == 2) {
                fragments.add(MyCouponFragment.newInstance("0", i));
            }
        }
        // setupWithViewPager must follow setAdapter, because it builds the tabs from the adapter's
        // pages and titles.
        viewpager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);
        refreshTabTitles();
    }

    /**
     * 刷新tablayout的标题
     */
    public void refreshTabTitles() {
        // Assumes exactly three tabs exist; with fewer, getTabAt returns null and this call
        // throws.
        tabLayout.getTabAt(0).setText(tabTitles[0]);
        tabLayout.getTabAt(1).setText(tabTitles[1]);
        tabLayout.getTabAt(2).setText(tabTitles[2]);
    }

    @OnClick(R.id.base_left)
    public void onClick() {
        finish();
    }

    private class CouponPagerAdapter extends FragmentPagerAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment instead of creating a new one, so the list must hold
            // one fragment per tab.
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
}
