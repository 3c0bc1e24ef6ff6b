/*
 * Shows the user's orders across five status tabs. Each tab is a MyOrderFragment created with its
 * tab index and hosted in a ViewPager tied to a TabLayout. The starting tab comes from the
 * "showPosition" intent extra, which is read before the views are set up so the pager can open
 * directly on that tab.
 */
package com.galbedex.homemarking.ui.mine;

import android.content.Intent;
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
import com.galbedex.homemarking.ui.fragment.MyOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends AppCompatActivity {


    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Five labels in tab order; the fragment list is built from this array's length, so adding a
     * label here adds a page.
     */
    private String[] tabTitles = new String[]{"待付款", "待接单", "待服务", "待评价", "取消订单"};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Starting tab index from the launching intent, or 0 when the extra is absent.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        readPosition();
        initViews();
    }

    private void readPosition() {
        Intent intent = getIntent();
        position = intent.getIntExtra("showPosition",0);
    }

    private void initViews() {
        baseTitle.setText("全部订单");
        for (int i = 0; i < tabTitles.length; i++) {
            // Each fragment receives only its tab index, so page i always pairs with tabTitles[i].
            fragments.add(MyOrderFragment.newInstance(i));
        }
        viewpager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewpager);
        // Passing false jumps straight to the tab without the scroll animation; ViewPager clamps
        // an index outside 0 to 4 to the nearest tab.
        viewpager.setCurrentItem(position, false);

    }

    @OnClick(R.id.base_left)
    public void onClick() {
        finish();
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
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
