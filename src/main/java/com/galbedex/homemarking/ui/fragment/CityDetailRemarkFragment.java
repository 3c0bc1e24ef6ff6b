/*
 * Shows a merchant's evaluations in a pull-to-refresh list, ten per page, each page fetched by
 * posting a JSON command. onCreateView sets up the list and asks for page 1. A pull-down calls
 * onRefresh, which asks for page 1 again, and reaching the end calls onLoadMore for the page after
 * currentPage. A reply for page 1 replaces the shared remarks list and any later page appends to
 * it. The merchant id is read from the host, so the fragment must be attached to a
 * CityDetailActivity.
 */
package com.galbedex.homemarking.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.adapter.RemarkAdapter;
import com.galbedex.homemarking.model.RemarkBean;
import com.galbedex.homemarking.ui.main.CityDetailActivity;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CityDetailRemarkFragment extends Fragment implements PullRecyclerView.PullLoadMoreListener{

    private PullRecyclerView pullRecyclerView;
    private RemarkAdapter remarkAdapter;
    private String tag = getClass().getSimpleName();

    /**
     * The local copy of what the adapter shows; page 1 clears and refills it in place, later pages
     * append to it.
     */
    private List<RemarkBean> remarks = new ArrayList<>();
    /**
     * The last page that returned items. For example, with pages 1 and 2 loaded it is 2, so
     * load-more asks for 3; if page 3 comes back empty it stays 2 and the next load-more asks for
     * 3 again.
     */
    private int currentPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pullview, null);
        pullRecyclerView = view.findViewById(R.id.pullView);

        initRecyclerView();
        loadRemarks(1);
        return view;
    }

    /**
     * Called from onCreateView after pullRecyclerView is found and before the first loadRemarks,
     * so the adapter exists when the reply arrives.
     */
    private void initRecyclerView() {
        pullRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        pullRecyclerView.setLinearLayout(false);
        //设置下拉刷新类型
        pullRecyclerView.setRefreshProgressStyle("LineScaleIndicator");
        //是否开启上拉加载功能
        pullRecyclerView.setIsLoadMoreEnabled(true);
        //下拉刷新|加载更多的监听
        pullRecyclerView.setOnPullLoadMoreListener(this);

        remarkAdapter = new RemarkAdapter(getContext());
        remarkAdapter.setDatas(remarks);
        pullRecyclerView.setAdapter(remarkAdapter);
        //自动显示加载中
        pullRecyclerView.refreshWithPull();
    }

    @Override
    public void onRefresh() {
        loadRemarks(1);
    }

    @Override
    public void onLoadMore() {
        loadRemarks(currentPage + 1);
    }


    private void loadRemarks(final int page) {
        JSONObject object = new JSONObject();
        object.put("command", "GetMerchantEvaluate");
        // The cast throws ClassCastException if the fragment is hosted by any other context.
        object.put("domestic_id", ((CityDetailActivity) getContext()).merchantId);
        // Page numbers and page size are sent as strings, not numbers.
        object.put("page", "" + page);
        object.put("perPage", "10");

        VolleyRequestHelper.postJson(getContext(), false, object, "getcityRemark", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(tag, response);
                // The indicator is stopped before parsing, so it also ends when the code is not
                // "1" or the page is empty.
                pullRecyclerView.setPullLoadMoreCompleted();
                JSONObject result = JSON.parseObject(response);
                if ("1".equals(result.getString("code"))) {
                    JSONObject data = JSON.parseObject(result.getString("data"));
                    List<RemarkBean> beanList = JSON.parseArray(data.getString("evaluate"), RemarkBean.class);
                    // A null or empty list changes nothing, so a refresh that returns no items
                    // keeps the old remarks on screen and leaves currentPage as it was.
                    if (beanList != null && beanList.size() > 0) {
                        if (page == 1) {
                            remarks.clear();
                            remarks.addAll(beanList);
                            remarkAdapter.setDatas(remarks);
                        } else {
                            remarks.addAll(beanList);
                            // Only the new page goes to the adapter here, while page 1 hands it
                            // the whole list.
                            remarkAdapter.addDatas(beanList);
                        }
                        currentPage = page;
                    }
                } else {
                    ToastUtil.showShort(result.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Only an interrupted request is sent again, for the same page; other errors end
                // the refresh or load-more.
                Log.e(tag, error.toString());
                //请求被中断时重新加载
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString()))
                    loadRemarks(page);
                else
                    pullRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }
}
