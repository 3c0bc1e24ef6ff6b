/*
 * Shows one tab of an order's coupons in a pull-to-refresh list and keeps the host's tab-title
 * counts in step. newInstance packs the order id and tab index into arguments. onCreateView binds
 * the list, and setupPullView reads those arguments, gives the adapter the shared coupons list and
 * starts a refresh. Each pull calls requestCoupons, which posts the order id with the stored sid;
 * on a good reply it refills coupons, writes the count into UserCouponActivity.tabTitles and asks
 * the host to redraw the titles. The host must be a UserCouponActivity that also implements
 * HostCallback.
 */
package com.galbedex.homemarking.ui.fragment;

import android.content.Context;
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
import com.galbedex.homemarking.adapter.UserCouponAdapter;
import com.galbedex.homemarking.model.CouponBean;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.ui.main.UserCouponActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 优惠券
 */

public class UserCouponFragment extends Fragment implements PullRecyclerView.PullLoadMoreListener {
    @BindView(R.id.pullview)
    PullRecyclerView pullView;

    private String logTag = getClass().getSimpleName();
    /**
     * Order whose coupons are asked for; it arrives under the "keyWord" argument key.
     */
    private String orderId;
    /**
     * Backing list given to the adapter; each good reply clears and refills it, so its size is the
     * count shown in the tab title.
     */
    private List<CouponBean> coupons = new ArrayList<>();
    private UserCouponAdapter adapter;
    /**
     * Assigned in onAttach from the host context; this class only assigns it.
     */
    public HostCallback callback;
    /**
     * Tab index: 0 reads couponList (usable coupons), 1 reads noUseCoupon (unusable ones).
     */
    private int position;

    public interface HostCallback{

    }

    /**
     * Arguments are the only way orderId and position reach the fragment; setupPullView reads them
     * back under the same keys, so both places must use the same keys.
     */
    public static UserCouponFragment newInstance(String orderId,int position){
        UserCouponFragment fragment = new UserCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWord",orderId);
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupon,null);
        ButterKnife.bind(this,rootView);
        setupPullView();
        return rootView;
    }

    private void setupPullView() {
        // Needs the bundle from newInstance; a fragment built any other way has null arguments and
        // fails here.
        orderId = getArguments().getString("keyWord");
        position = getArguments().getInt("position");
        pullView.setLayoutManager(new LinearLayoutManager(getContext())); //添加布局管理器
        pullView.setLinearLayout(false);
        pullView.setRefreshProgressStyle("LineScaleIndicator"); //设置下拉刷新样式
        // Load-more is off, so onLoadMore stays empty and only pull-to-refresh fetches coupons.
        pullView.setIsLoadMoreEnabled(false);
        pullView.setOnPullLoadMoreListener(this);
        //item点击事件
        pullView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CouponBean>() {
            @Override
            public void onItemClick(View view, int position, CouponBean data) {
                if(UserCouponFragment.this.position == 0){
                }
            }
        });
        //创建adapter并添加元素
        adapter = new UserCouponAdapter(getActivity(),getContext(),position);
        // The adapter starts on the same list object that later replies refill.
        adapter.setDatas(coupons);
        pullView.setAdapter(adapter);
        //自动请求刷新
        pullView.refreshWithPull();
    }

    @Override
    public void onRefresh() {
        requestCoupons();
    }

    @Override
    public void onLoadMore() {

    }

    private void requestCoupons(){
        JSONObject param = new JSONObject();
        param.put("command", "GetOrderAvailableCoupon");
        param.put("sid", SharedPreferencesUtil.getParams("sid",""));
        param.put("orderId",orderId);
        // The request tag carries the tab index, so the two tabs send differently tagged requests,
        // e.g. "AvailableCoupon0" and "AvailableCoupon1".
        VolleyRequestHelper.postJson(getContext(), false, param, "AvailableCoupon"+position, new VolleyCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e(logTag,json);
                // The screen was left before the answer came.
                if (getActivity() == null) {
                    return;
                }
                // Drops any markup before the first '{'; a reply with no '{' ends the load.
                if(json.contains("<div")){
                    int startIndex = json.indexOf("{");
                    if (startIndex < 0) {
                        pullView.setPullLoadMoreCompleted();
                        return;
                    }
                    json = json.substring(startIndex);
                }
                // The spinner stops before parsing, so a reply that fails to parse still ends the
                // pull.
                pullView.setPullLoadMoreCompleted();
                JSONObject result = JSON.parseObject(json);
                if("1".equals(result.getString("code"))){
                    JSONObject data = JSON.parseObject(result.getString("data"));
                    // Starts empty rather than null, so a tab index other than 0 or 1 clears the
                    // list and writes no title.
                    List<CouponBean> results = new ArrayList<>();
                    // Usable tab: the count also goes to the static
                    // UserCouponActivity.usableCouponCount, and the list goes to
                    // adapter.addCoupons before the shared list is refilled below.
                    if(position == 0){
                        results = JSON.parseArray(data.getString("couponList"),CouponBean.class);
                        if(results!=null){
                            UserCouponActivity.usableCouponCount = results.size();
                            adapter.addCoupons(results);
                        }
                    }else if(position == 1){
                        results = JSON.parseArray(data.getString("noUseCoupon"),CouponBean.class);
                    }
                    // A missing list leaves the previous coupons in place; an empty one clears them.
                    if(results!=null){
                        coupons.clear();
                        coupons.addAll(results);
                        adapter.setDatas(coupons);
                    }
                    // Example: 3 coupons on tab 0 give the title 可使用优惠券(3); the same 3 on tab 1
                    // give 不可使用优惠券(3).
                    if(position == 0){
                        UserCouponActivity.tabTitles[position] = "可使用优惠券("+coupons.size()+")";
                    }else if(position == 1){
                        UserCouponActivity.tabTitles[position] = "不可使用优惠券("+coupons.size()+")";
                    }
                    ((UserCouponActivity)getActivity()).refreshTabTitles();
                }else if("-10".equals(result.getString("code"))){
                    ToastUtil.showShort(result.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(getContext(), LoginActivity.class).putExtra("againLogin","1"));
                }else{
                    ToastUtil.showShort(result.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag,error.toString());
                // Only this exact error text triggers a new request for the same order and tab;
                // any other error just stops the spinner.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())){
                    requestCoupons();
                }else{
                    pullView.setPullLoadMoreCompleted();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement HostCallback.
        callback = (HostCallback) context;
    }
}
