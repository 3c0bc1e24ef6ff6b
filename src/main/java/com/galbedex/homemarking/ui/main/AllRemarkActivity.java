/*
 * Lists every user's evaluations ten per page, with pull-to-refresh and load-more. onCreate binds
 * the views, sets up the list and asks for page 1. onRefresh asks for page 1 again, and onLoadMore
 * asks for the page after currentPage. requestRemarks posts the page number; on a good reply it
 * replaces remarks for page 1 or appends to it for later pages, then records that page in
 * currentPage. The back button closes the screen.
 */
package com.galbedex.homemarking.ui.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.adapter.RemarkAdapter;
import com.galbedex.homemarking.model.RemarkBean;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AllRemarkActivity extends AppCompatActivity implements PullRecyclerView.PullLoadMoreListener {
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.remark_pullView)
    PullRecyclerView pullView;

    private RemarkAdapter adapter;
    private String logTag = getClass().getSimpleName();
    /**
     * Shared with the adapter through setDatas; page 1 replaces its contents and later pages
     * append to it.
     */
    private List<RemarkBean> remarks = new ArrayList<>();
    /**
     * The last page whose results were applied. Load-more asks for the page after it.
     */
    int currentPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_remark);
        ButterKnife.bind(this);

        setupViews();
        requestRemarks(1);
    }

    private void setupViews() {
        baseTitle.setText("全部评价");
        pullView.setLayoutManager(new LinearLayoutManager(this)); //添加布局管理器
        pullView.setLinearLayout(false);
        pullView.setRefreshProgressStyle("LineScaleIndicator"); //设置下拉刷新样式
        // Load-more is on here, so reaching the list end calls onLoadMore.
        pullView.setIsLoadMoreEnabled(true);
        pullView.setOnPullLoadMoreListener(this);
        pullView.setFocusable(false);
        pullView.setClickable(false);
        pullView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RemarkBean>() {
            @Override
            public void onItemClick(View view, int position, RemarkBean data) {

            }
        });
        //创建adapter并添加元素
        adapter = new RemarkAdapter(this);
        adapter.setDatas(remarks);
        pullView.setAdapter(adapter);
        pullView.refreshWithPull(); //自动请求刷新
    }

    @OnClick(R.id.base_left)
    public void onViewClicked() {
        this.finish();
    }

    @Override
    public void onRefresh() {
        requestRemarks(1);
    }

    /**
     * Load-more callback. currentPage advances only when that page brings remarks, so a page that
     * fails or comes back empty is asked for again.
     */
    @Override
    public void onLoadMore() {
        requestRemarks(currentPage + 1);
    }

    private void requestRemarks(final int page){
        JSONObject param = new JSONObject();
        param.put("command", "GetAllUserEvaluate");
        // Page number and page size are both sent as strings.
        param.put("page",page+"");
        param.put("perPage","10");
        VolleyRequestHelper.postJson(this, false, param, "allReamrk", new VolleyCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e(logTag,json);
                // Stops the refresh and load-more indicators before parsing, so a bad reply still
                // ends the pull.
                pullView.setPullLoadMoreCompleted();
                JSONObject result = JSON.parseObject(json);
                if("1".equals(result.getString("code"))){
                    JSONObject data = JSON.parseObject(result.getString("data"));
                    List<RemarkBean> results = JSON.parseArray(data.getString("evaluateList"),RemarkBean.class);
                    // A missing or empty list changes nothing: on page 1 the old remarks stay, and
                    // currentPage keeps its value.
                    if(results!=null&&results.size()>0){
                        // Page 1 clears the list and resets the adapter to it; later pages append
                        // only the new items through addDatas.
                        if(page == 1){
                            remarks.clear();
                            remarks.addAll(results);
                            adapter.addRemarks(results);
                            adapter.setDatas(remarks);
                        }else{
                            remarks.addAll(results);
                            adapter.addRemarks(results);
                            adapter.addDatas(results);
                        }
                        // Example: with currentPage 3, load-more asks for page 4; 10 remarks come
                        // back and are appended, and currentPage becomes 4.
                        currentPage = page;
                    }
                }else{
                    ToastUtil.showShort(result.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag,error.toString());
                // On this exact error text the same page is asked for again and the refresh
                // indicator restarts; any other error just stops the spinner.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())){
                    requestRemarks(page);
                    pullView.refresh();
                } else {
                    pullView.setPullLoadMoreCompleted();
                }
            }
        });
    }
}
