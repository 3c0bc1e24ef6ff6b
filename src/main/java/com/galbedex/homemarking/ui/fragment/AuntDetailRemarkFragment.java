/*
 * Lists reviews for the aunt whose adminId is held by the hosting AuntDetailActivity, with
 * pull-to-refresh and load-more paging of 10 items per page. onCreateView sets up the list and
 * requests page 1. onRefresh reloads page 1 and onLoadMore asks for the page after currentPage.
 * loadRemarks posts an "EvaluateSee" command; on code "1", page 1 replaces the list and later
 * pages are appended, and currentPage moves forward only when a page returns items.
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
import com.galbedex.homemarking.ui.main.AuntDetailActivity;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AuntDetailRemarkFragment extends Fragment implements PullRecyclerView.PullLoadMoreListener {

    private PullRecyclerView recyclerView;
    private String logTag = getClass().getSimpleName();
    private List<RemarkBean> remarks = new ArrayList<>();
    private RemarkAdapter remarkAdapter;
    /**
     * Holds the last page that returned items, starting at 1, and onLoadMore asks for the page
     * after it.
     */
    private int currentPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pullview, null);
        recyclerView = view.findViewById(R.id.pullView);
        initRecyclerView();
        loadRemarks(1);
        return view;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLinearLayout(false);
        recyclerView.setRefreshProgressStyle("LineScaleIndicator");
        recyclerView.setIsLoadMoreEnabled(true);
        recyclerView.setOnPullLoadMoreListener(this);
        remarkAdapter = new RemarkAdapter(getContext());
        // The adapter is given the same remarks list that loadRemarks later refills.
        remarkAdapter.setDatas(remarks);
        recyclerView.setAdapter(remarkAdapter);
        recyclerView.refreshWithPull();
    }

    @Override
    public void onRefresh() {// 下拉刷新
        loadRemarks(1);
    }

    @Override
    public void onLoadMore() {// 上拉加载
        loadRemarks(currentPage + 1);
    }

    private void loadRemarks(final int page) {
        JSONObject params = new JSONObject();
        params.put("command", "EvaluateSee");
        // The context is cast to AuntDetailActivity, so hosting this fragment in any other
        // activity throws ClassCastException here.
        params.put("house_admin_id", ((AuntDetailActivity) getContext()).adminId);
        // page and perPage are sent as strings, for example page 3 goes out as "3".
        params.put("page", page + "");
        params.put("perPage", "10");
        VolleyRequestHelper.postJson(getContext(), false, params, "getauntRemark", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                // The pull indicator is stopped on every successful response, before the code is
                // checked.
                recyclerView.setPullLoadMoreCompleted();
                JSONObject resultJson = JSON.parseObject(result);
                String code = resultJson.getString("code");
                if ("1".equals(code)) {

                    JSONObject jsonObject = JSON.parseObject(resultJson.getString("data"));
                    List<RemarkBean> remarkBeans = JSON.parseArray(jsonObject.getString("evaluate"), RemarkBean.class);
                    // An empty page changes neither the list nor currentPage; with currentPage 3,
                    // an empty page 4 leaves it at 3, so the next load-more asks for page 4 again.
                    if (remarkBeans != null && remarkBeans.size() > 0) {
                        if (page == 1) {
                            remarks.clear();
                            remarks.addAll(remarkBeans);
                            remarkAdapter.setDatas(remarks);
                        } else {
                            // Later pages are appended to remarks, and only the new items are
                            // passed to addDatas.
                            remarks.addAll(remarkBeans);
                            remarkAdapter.addDatas(remarkBeans);
                        }
                        currentPage = page;
                    }
                } else {
                    // Any code other than "1" shows the server's "msg" text and leaves the list as
                    // it was.
                    ToastUtil.showShort(resultJson.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                // The same page is retried only when the error text matches this string exactly;
                // all other errors end the pull.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    loadRemarks(page);
                } else {
                    recyclerView.setPullLoadMoreCompleted();
                }
            }
        });
    }
}
