/*
 * Shows one tab of the user's coupon list. newInstance stores a coupon type and a tab position as
 * arguments; onCreateView binds the views, initView reads the arguments and wires up the
 * PullRecyclerView and adapter, and loadCoupons posts a GetUserCouponList request. When the reply
 * has code "1", the shared list is refilled and its size is written into MyCouponActivity's static
 * tabTitles at this fragment's position. Code "-10" clears the stored sid and opens LoginActivity.
 */
package com.galbedex.homemarking.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.adapter.MyCouponAdapter;
import com.galbedex.homemarking.model.CouponBean;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.ui.mine.MyCouponActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

//我的优惠券
public class MyCouponFragment extends Fragment implements PullRecyclerView.PullLoadMoreListener {
    /**
     * Used as the log tag for both the response body and any errors.
     */
    private String tag = getClass().getSimpleName();

    @BindView(R.id.pullview)
    PullRecyclerView pullView;

    /**
     * This is the same list object handed to the adapter. It is replaced whenever a load returns a
     * couponList.
     */
    private List<CouponBean> coupons= new ArrayList<>();
    private MyCouponAdapter adapter;

    private String couponType;
    private int position;
    /**
     * The keys "keyWord" and "position" must match the ones initView reads back.
     */
    public static MyCouponFragment newInstance(String couponType,int position) {
        MyCouponFragment fragment = new MyCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWord",couponType);
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupon, null);
        // Must come before initView, because pullView stays null until the binding fills it.
        ButterKnife.bind(this,rootView);
        initView();
        loadCoupons();
        
        return rootView;
    }
    
    private void initView() {
        // getArguments() must be non-null, so the fragment has to be created through newInstance.
        couponType = getArguments().getString("keyWord");
        position = getArguments().getInt("position");
        pullView.setLayoutManager(new LinearLayoutManager(getContext()));
        pullView.setLinearLayout(false);
        pullView.setRefreshProgressStyle("LineScaleIndicator");
        pullView.setIsLoadMoreEnabled(false);
        pullView.setOnPullLoadMoreListener(this);
        // The adapter receives the same position, so each tab's adapter knows which tab it serves.
        adapter = new MyCouponAdapter(getContext(),position);
        adapter.setDatas(coupons);

        pullView.setAdapter(adapter);
        pullView.refreshWithPull();

    }

    /**
     * Repeats the same request. The list is rebuilt from the response's couponList.
     */
    @Override
    public void onRefresh() {
        loadCoupons();
    }

    /**
     * Empty because initView turns load-more off; all data comes from the single request.
     */
    @Override
    public void onLoadMore() {

    }

    private void loadCoupons() {
        JSONObject params=new JSONObject();
        params.put("command","GetUserCouponList");
        params.put("sid",SharedPreferencesUtil.getParams("sid",""));
        // couponType is sent as the type and also forms part of the request tag, e.g.
        // "myCoupon" + "1" gives "myCoupon1".
        params.put("type",couponType);

        VolleyRequestHelper.postJson(getContext(), false, params, "myCoupon"+couponType, new VolleyCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e(tag,json);
                // The screen was left before the answer came.
                if (getActivity() == null) {
                    return;
                }
                // Stops the pull indicator before the code is checked, so it stops whatever the
                // outcome.
                pullView.setPullLoadMoreCompleted();
                JSONObject result=JSON.parseObject(json);
                if ("1".equals(result.getString("code"))){
                    JSONObject data=JSON.parseObject(result.getString("data"));
                    List<CouponBean> results= JSON.parseArray(data.getString("couponList"),CouponBean.class);
                    // A missing couponList leaves the previous coupons on screen; an empty one
                    // clears them.
                    if (results!=null){
                        coupons.clear();
                        coupons.addAll(results);
                        adapter.setDatas(coupons);
                    }
                    // Only positions 0, 1 and 2 update their title; for example, position 1 with 3
                    // coupons gives "已使用(3)". Any other position leaves its title unchanged but
                    // still triggers the refresh.
                    if (position==0){
                        MyCouponActivity.tabTitles[position] ="未使用("+coupons.size()+")";
                    }else if (position==1){
                        MyCouponActivity.tabTitles[position] ="已使用("+coupons.size()+")";
                    }else if (position==2){
                        MyCouponActivity.tabTitles[position] ="已失效("+coupons.size()+")";
                    }

                    ((MyCouponActivity)getActivity()).refreshTabTitles();
                }else if ("-10".equals(result.getString("code"))){
                    ToastUtil.showShort(result.getString("msg"));
                    //清除缓存数据
                    SharedPreferencesUtil.setParams("sid","");
                    SharedPreferencesUtil.setParams("isLogin",true);
                    //跳转到登录页面
                    startActivity(new Intent(getContext(), LoginActivity.class).putExtra("againLogin","1"));
                }else {
                    ToastUtil.showShort(result.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.e(tag,volleyError.toString());
                // Retries only when the error's text matches this exact string, and every matching
                // error sends another request; any other error just stops the indicator.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(volleyError.toString())){
                    loadCoupons();
                }else {
                    pullView.setPullLoadMoreCompleted();
                }
            }
        });

    }

}
