/*
 * Hosts the order screen: a header with its back control hidden, and a tab bar linked to a
 * ViewPager of five order-list pages. ButterKnife binds the views in onCreateView, and then
 * initViews builds one MyOrderFragment per title and passes it the title's index. Tab order and
 * each page's request command therefore line up by index.
 */
package com.galbedex.homemarking.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbedex.homemarking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单
 */
public class OrderFragment extends Fragment {
    @BindView(R.id.base_left)
    LinearLayout baseBack;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Order matters: index i here is the index each page is given and uses to pick its command.
     */
    private String[] tabTitles = {"待付款", "待接单", "待服务", "待评价", "全部订单"};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 puts this fragment back into the host's frameLayout container.
        if (requestCode == 1) {
            getFragmentManager().beginTransaction().replace(R.id.frameLayout, this).commit();
        }
    }

    private void initViews() {
        baseBack.setVisibility(View.GONE);
        baseTitle.setText("全部订单");
        // One page fragment per title. Each gets its index, and the index decides which orders it
        // loads. A view made again (e.g. after the back stack) starts from an empty list.
        fragments.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            fragments.add(MyOrderFragment.newInstance(i));
        }
        // The child fragment manager is used because the pages live inside this fragment.
        viewpager.setAdapter(new OrderPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewpager);
        // Opens on the first tab with no page animation.
        viewpager.setCurrentItem(0, false);
    }

    /**
     * Bound to base_left through the generated binding, but it has no body, and initViews hides
     * the view.
     */
    @OnClick(R.id.base_left)
    public void onClick() {
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initViews. FragmentPagerAdapter asks for it only when
            // no fragment is already attached for that position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // fragments is built from tabTitles.length, so every page position has a title.
            return tabTitles[position];
        }
    }

}
