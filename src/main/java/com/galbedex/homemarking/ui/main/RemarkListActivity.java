/*
 * Shows the user reviews for one service, chosen by the "id" extra of the starting intent, in a
 * pull-to-refresh list that asks for ten reviews per page. A refresh requests page 1 and replaces
 * the list, while load-more requests currentPage + 1 and appends. Each successful response also
 * updates the header with the review count and the average score, shown both as stars and as a
 * percentage of 5. currentPage advances only when a page returns at least one review, so after an
 * empty page the next load-more asks for the same page again.
 */
package com.galbedex.homemarking.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RatingBar;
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
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RemarkListActivity extends AppCompatActivity implements PullRecyclerView.PullLoadMoreListener {

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.tv_zongfen)
    TextView tvZongfen;
    @BindView(R.id.rat_zongfen)
    RatingBar ratZongfen;
    @BindView(R.id.tv_personNum)
    TextView tvPersonNum;
    @BindView(R.id.remark_pullView)
    PullRecyclerView pullView;
    private String tag = getClass().getSimpleName();
    /**
     * Null when the intent has no "id" extra; it is sent unchanged as service_category_id.
     */
    private String serviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_list);
        ButterKnife.bind(this);
        readIntentId();
        initView();
        loadRemarks(1);
    }

    private void readIntentId() {
        Intent intent = getIntent();
        serviceId = intent.getStringExtra("id");
    }

    private void initView() {
        baseTitle.setText("用户评价");
        pullView.setLayoutManager(new LinearLayoutManager(this));
        pullView.setLinearLayout(false);
        pullView.setRefreshProgressStyle("LineScaleIndicator");
        pullView.setIsLoadMoreEnabled(true);
        pullView.setOnPullLoadMoreListener(this);
        // The adapter starts bound to the remarks list, and later pages reach it through setDatas
        // or addDatas.
        adapter = new RemarkAdapter(this);
        adapter.setDatas(remarks);
        pullView.setAdapter(adapter);
        pullView.refreshWithPull();
    }

    @OnClick(R.id.base_left)
    public void onViewClicked() {
        finish();
    }

    /**
     * Reviews loaded so far, in page order; page 1 clears it before refilling.
     */
    private List<RemarkBean> remarks = new ArrayList<>();
    private RemarkAdapter adapter;
    /**
     * Last page that returned reviews. It starts at 1 because onCreate loads page 1.
     */
    int currentPage = 1;

    @Override
    public void onRefresh() {
        loadRemarks(1);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last non-empty one; for example, after pages 1 and 2 have
        // loaded, it requests 3.
        loadRemarks(currentPage + 1);
    }

    /**
     * page is final because the callback uses it to choose between replacing and appending.
     */
    private void loadRemarks(final int page) {
        JSONObject requestBody = new JSONObject();
        requestBody.put("command","EvaluateDisplay");
        requestBody.put("service_category_id",serviceId);
        // The page number and page size are both sent as strings.
        requestBody.put("page",""+page);
        requestBody.put("perPage","10");
        VolleyRequestHelper.postJson(this, false, requestBody, "serdetailReamrk", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(tag, result);
                // The pull indicator is stopped before parsing, so it ends even when the server
                // returns an error code.
                pullView.setPullLoadMoreCompleted();
                JSONObject json = JSON.parseObject(result);
                if ("1".equals(json.getString("code"))) {
                    JSONObject data = JSON.parseObject(json.getString("data"));
                    String personNum = data.getString("evaluate_number");
                    String averageScore = data.getString("evaluate_average");
                    // An empty count blanks the text instead of showing the suffix alone.
                    tvPersonNum.setText(TextUtils.isEmpty(personNum) ? "" : personNum + "人评价此服务");
                    if (!TextUtils.isEmpty(averageScore)) {
                        float score = Float.parseFloat(averageScore);
                        ratZongfen.setRating(score);
                        DecimalFormat df = new DecimalFormat("#0.00");
                        // The average is on a 0 to 5 scale: "4.5" gives 4.5 * 100 / 5 = 90, which
                        // is formatted as 90.00%.
                        tvZongfen.setText(df.format(score * 100 / 5) + "%");

                    }
                    String remarkStr = data.getString("evaluate_all");
                    List<RemarkBean> items = JSON.parseArray(remarkStr,RemarkBean.class);
                    // A null or empty page changes neither the list nor currentPage.
                    if (items != null && items.size() > 0) {
                        if(page == 1){
                            remarks.clear();
                            remarks.addAll(items);
                            adapter.setDatas(remarks);
                        }else{
                            remarks.addAll(items);
                            adapter.addDatas(items);
                        }
                        currentPage = page;

                    }
                } else {
                    ToastUtil.showShort(json.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                // A failed request also stops the indicator and leaves currentPage unchanged, so
                // the next load asks for the same page.
                pullView.setPullLoadMoreCompleted();
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }
}
