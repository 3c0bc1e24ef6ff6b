/*
 * Shows the user's submitted reviews in a pull-to-refresh list, loaded ten per page with the
 * GetUserEvaluate command. Pulling down calls onRefresh, which reloads page 1 and replaces the
 * list. Reaching the end calls onLoadMore, which asks for the page after the last one that
 * returned items and appends them. Both paths go through loadRemarks, whose callback stops the
 * pull indicator and then updates remarkList, the adapter and page. A -10 response code clears the
 * saved sid and opens the login screen.
 */
package com.galbedex.homemarking.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.LinearLayout;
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
import com.galbedex.homemarking.application.AppConfig;
import com.galbedex.homemarking.model.RemarkBean;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RemarkedActivity extends AppCompatActivity  implements PullRecyclerView.PullLoadMoreListener {

    @BindView(R.id.base_left)
    LinearLayout baseLeft;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.myorer_pullview)
    PullRecyclerView pullView;
    /**
     * Log tag taken from the runtime class name.
     */
    private String tag = getClass().getSimpleName();
    private RemarkAdapter adapter;
    /**
     * Backing list handed to the adapter. It is cleared and refilled on page 1 and appended to on
     * later pages.
     */
    private List<RemarkBean> remarkList = new ArrayList<>();
    /**
     * Last page that returned at least one item, starting at 1. onLoadMore requests the page after
     * it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarked);
        ButterKnife.bind(this);
        initView();
        loadRemarks(1);
    }

    private void initView() {
        baseTitle.setText("已评价");
        pullView.setLayoutManager(new LinearLayoutManager(AppConfig.getContext()));
        pullView.setLinearLayout(false);
        pullView.setRefreshProgressStyle("LineScaleIndicator");
        pullView.setIsLoadMoreEnabled(true);
        pullView.setOnPullLoadMoreListener(this);
        adapter = new RemarkAdapter(this);
        // The adapter is given the empty list before any request, so the view has data to show
        // from the start.
        adapter.setDatas(remarkList);
        pullView.setAdapter(adapter);
        pullView.refreshWithPull();
    }


    @OnClick(R.id.base_left)
    public void onClick() {
        finish();
    }


    @Override
    public void onRefresh() {
        loadRemarks(1);
    }

    @Override
    public void onLoadMore() {
        // If page is 3, this requests page 4. page only becomes 4 if that response holds items.
        loadRemarks(page + 1);
    }

    /**
     * The parameter shadows the field and is final so the callback can read it. The field is
     * updated through RemarkedActivity.this.page.
     */
    private void loadRemarks(final int page) {
        //请求参数
        JSONObject params = new JSONObject();
        params.put("command", "GetUserEvaluate");
        params.put("sid", SharedPreferencesUtil.getParams("sid","").toString());
        params.put("page",page+"");
        params.put("perPage","10");
        //发起网络请求
        VolleyRequestHelper.postJson(AppConfig.getContext(), false, params, "GetUserEvaluate", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(tag,result);
                // The pull indicator is stopped before the response code is checked, so it also
                // stops on error codes.
                pullView.setPullLoadMoreCompleted();
                JSONObject responseObj = JSON.parseObject(result);
                if ("1".equals(responseObj.getString("code"))) {
                    // The data member is itself parsed as a JSON object, and its Evaluate member
                    // is parsed as an array of RemarkBean.
                    JSONObject data= JSON.parseObject(responseObj.getString("data"));
                    List<RemarkBean> list= JSON.parseArray(data.getString("Evaluate"), RemarkBean.class);
                    // A missing or empty array leaves remarkList, the adapter and page unchanged.
                    // An empty refresh keeps the old items, and an empty load-more lets the same
                    // page be requested again.
                    if (list!=null&&list.size()>0){
                        if (page==1){
                            remarkList.clear();
                            remarkList.addAll(list);
                            adapter.setDatas(remarkList);
                        }else {
                            remarkList.addAll(list);
                            adapter.addDatas(list);
                        }
                        // Page advances only on a non-empty result. For example, after loading
                        // page 2 the next onLoadMore asks for 3.
                        RemarkedActivity.this.page=page;
                    }

                } else if ("-10".equals(responseObj.getString("code"))){
                    // Code -10 shows the server message, clears the stored sid, and opens
                    // LoginActivity with the againLogin extra set to "1".
                    ToastUtil.showShort(responseObj.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(RemarkedActivity.this, LoginActivity.class)
                            .putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(responseObj.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag,error.toString());
                // On network failure the indicator is stopped and the list and page stay as they
                // were, so the user can retry.
                pullView.setPullLoadMoreCompleted();
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }
}
