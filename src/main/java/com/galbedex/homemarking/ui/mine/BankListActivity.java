/*
 * Shows the user's bank cards in a pull-to-refresh list and, when started with isClickItem true,
 * returns the tapped card's number and bank name to the caller. onCreate binds the views, reads
 * the flag, sets up the list with the refresh spinner showing, and loads the cards; pulling down
 * reloads them. The add button opens AddBankOneActivity for a result, and an OK result turns the
 * spinner back on and reloads. Every load writes into the shared bankList that the adapter shows.
 */
package com.galbedex.homemarking.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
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
import com.galbedex.homemarking.adapter.BankAdapter;
import com.galbedex.homemarking.model.BankBean;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BankListActivity extends AppCompatActivity implements PullRecyclerView.PullLoadMoreListener {
    private String                  tag          = getClass().getSimpleName();
    private List<BankBean>          bankList     = new ArrayList<>();
    private BankAdapter             adapter;
    /**
     * Set from the isClickItem extra; when false, tapping a card does nothing.
     */
    private boolean                 needBack = false;
    @BindView(R.id.base_left)     LinearLayout      baseLeft;
    @BindView(R.id.base_title)    TextView          baseTitle;
    @BindView(R.id.addBankPullView) PullRecyclerView pullView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        ButterKnife.bind(this);
        readIntent();
        initView();
        // No sid check happens first; the request goes out with whatever sid is stored, which may
        // be empty.
        loadBankList();
    }

    /**
     * 接收传值
     */
    private void readIntent() {
        needBack = getIntent().getBooleanExtra("isClickItem", false);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        baseTitle.setText("银行卡");
        pullView.setLayoutManager(new LinearLayoutManager(this));
        pullView.setLinearLayout(false);
        pullView.setRefreshProgressStyle("LineScaleIndicator");
        // The list has no paging, so only pull-to-refresh is active.
        pullView.setIsLoadMoreEnabled(false);
        pullView.setOnPullLoadMoreListener(this);
        pullView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BankBean>() {
            @Override
            public void onItemClick(View view, int position, BankBean bankBean) {
                if (needBack) {
                    Intent intent = new Intent();
                    // The result carries cardId, taken from getUser_bank_card, and bankName.
                    intent.putExtra("cardId",bankList.get(position).getUser_bank_card());
                    intent.putExtra("bankName",bankList.get(position).getName());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        adapter = new BankAdapter(this);
        adapter.setDatas(bankList);
        pullView.setAdapter(adapter);
        // The spinner shows during the first load; either callback hides it through
        // setPullLoadMoreCompleted.
        pullView.setRefreshing(true);

    }

    @OnClick({R.id.base_left, R.id.add_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.add_bank:
                // 0x1111 must match the request code checked in onActivityResult, or the reload
                // after adding a card never runs.
                startActivityForResult(new Intent(this, AddBankOneActivity.class), 0x1111);
                break;
        }
    }

    // 下拉刷新时重新加载
    @Override
    public void onRefresh() {
        loadBankList();
    }

    // 无分页，不加载更多
    @Override
    public void onLoadMore() {

    }

    private void loadBankList() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", "UserBankCardSee");
        jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        VolleyRequestHelper.postJson(this, false, jsonObject, "bankList", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                pullView.setPullLoadMoreCompleted();
                Log.e(tag, result);
                JSONObject json = JSON.parseObject(result);
                if ("1".equals(json.getString("code"))) {
                    // The data field is a JSON string whose bank_card member is parsed into
                    // BankBean objects.
                    List<BankBean> data = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("bank_card"), BankBean.class);
                    // A null or empty result keeps the earlier cards in bankList instead of
                    // clearing them.
                    if (data != null && data.size() > 0) {
                        bankList.clear();
                        bankList.addAll(data);
                        adapter.setDatas(bankList);
                    }
                } else if ("-10".equals(json.getString("code"))) {
                    ToastUtil.showShort(json.getString("msg"));
                    // Clearing sid, setting isLogin to true and opening LoginActivity with
                    // againLogin "1" follows the same pattern as the address list.
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(BankListActivity.this,LoginActivity.class).putExtra("againLogin","1"));
                } else {
                    ToastUtil.showShort(json.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                pullView.setPullLoadMoreCompleted();
                Log.e(tag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0x1111) {
                // The spinner is shown again before reloading; the load callbacks hide it when the
                // reply or error arrives.
                pullView.setRefreshing(true);
                loadBankList();
            }
        }
    }
}
