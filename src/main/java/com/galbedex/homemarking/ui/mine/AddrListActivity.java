/*
 * Shows the user's service addresses in a pull-to-refresh list, and when opened with isNeedBack
 * true returns the tapped address to the caller. onCreate binds the views, reads the flag and sets
 * up the list. It then either opens LoginActivity when no sid is stored or fetches the addresses.
 * loadAddrList, the delete dialog and onActivityResult all act on the shared addrList that the
 * adapter displays. Server replies are handled alike: code "1" is success, "-10" clears the stored
 * sid and opens login, and any other code shows the server's msg as a toast.
 */
package com.galbedex.homemarking.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.galbedex.homemarking.adapter.AddrAdapter;
import com.galbedex.homemarking.model.AddrBean;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务地址列表
 */

public class AddrListActivity extends AppCompatActivity implements PullRecyclerView.PullLoadMoreListener {
    /**
     * Used for both the login screen launched from onCreate and the create-address screen, so
     * onActivityResult handles both results the same way.
     */
    public static int REQUEST_ADD_ADDR = 0x1111;//Activity返回码-添加服务地址
    private String                  tag      = getClass().getSimpleName();
    private List<AddrBean>          addrList = new ArrayList<>();//地址列表
    private AddrAdapter             adapter;                     //地址列表适配器
    private boolean                 needBack = false;            //是否返回需要的地址
    @BindView(R.id.base_title) TextView         baseTitle;            //标题
    @BindView(R.id.addrPullView) PullRecyclerView pullView;             //地址列表控件
    /**
     * Created on the first delete request and reused for later ones.
     */
    private Dialog                  deleteDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_list);

        ButterKnife.bind(this);
        readIntent();
        initView();
        // An empty sid skips the request entirely, so the list stays empty unless onActivityResult
        // later reloads it.
        String sid = (String) SharedPreferencesUtil.getParams("sid", "");
        if (TextUtils.isEmpty(sid)) {
            startActivityForResult(new Intent(this, LoginActivity.class).putExtra("againLogin", "1"), REQUEST_ADD_ADDR);
        } else {
            loadAddrList();
        }

    }


    /**
     * 接收传值
     */
    private void readIntent() {
        // When false, tapping an item does nothing.
        needBack = getIntent().getBooleanExtra("isNeedBack", false);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        baseTitle.setText("选择服务地址");
        pullView.setLayoutManager(new LinearLayoutManager(this));
        pullView.setLinearLayout(false);
        pullView.setRefreshProgressStyle("LineScaleIndicator");
        // The list has no paging, so only pull-to-refresh is active and it calls onRefresh.
        pullView.setIsLoadMoreEnabled(false);
        pullView.setOnPullLoadMoreListener(this);
        pullView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AddrBean>() {
            @Override
            public void onItemClick(View view, int position, AddrBean addrBean) {
                // In pick mode the tapped address is returned as a Serializable extra named
                // address with RESULT_OK, and the screen closes.
                if (needBack) {
                    Intent intent = new Intent();
                    intent.putExtra("address", (Serializable) addrList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        adapter = new AddrAdapter(this);
        // The adapter starts with the empty list and is filled after the first successful load.
        adapter.setDatas(addrList);
        pullView.setAdapter(adapter);
    }


    @OnClick({R.id.base_left, R.id.addr_creat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.addr_creat:   //添加地址
                // The result comes back under REQUEST_ADD_ADDR; a RESULT_OK with no data intent
                // triggers a reload.
                startActivityForResult(new Intent(this, CreatAddrActivity.class), REQUEST_ADD_ADDR);
                break;
        }
    }

    // 下拉刷新时重新加载
    @Override
    public void onRefresh() {
        loadAddrList();
    }

    // 无分页，不加载更多
    @Override
    public void onLoadMore() {

    }

    /**
     * 获取服务地址列表
     * 请求时要传入sid
     */
    private void loadAddrList() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", "UserAddressWhole");
        jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        VolleyRequestHelper.postJson(this, false, jsonObject, "addrList", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // The spinner is stopped before the reply is examined, so it ends whatever the
                // code is.
                pullView.setPullLoadMoreCompleted();
                Log.e(tag, result);
                JSONObject json = JSON.parseObject(result);
                if ("1".equals(json.getString("code"))) {
                    // The data field is itself a JSON string; its User_Address member is parsed
                    // into AddrBean objects.
                    List<AddrBean> data = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("User_Address"), AddrBean.class);
                    // A null or empty result leaves the earlier entries in addrList instead of
                    // clearing them.
                    if (data != null && data.size() > 0) {
                        addrList.clear();
                        addrList.addAll(data);
                        adapter.setDatas(addrList);
                    }
                } else if ("-10".equals(json.getString("code"))) {
                    ToastUtil.showShort(json.getString("msg"));
                    // Clearing sid means the next sid check finds it empty and sends the user to
                    // login rather than to the server.
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(AddrListActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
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


    /**
     * Asks for confirmation before deleting addrId. The dialog and its cancel button are set up
     * only once, but the OK listener is replaced on every call so that it captures the current
     * addrId rather than the first one.
     */
    public void showDeleteDialog(final String addrId) {
        if (deleteDialog == null) {
            deleteDialog = new Dialog(AddrListActivity.this, R.style.MyDialog);
            View view = LayoutInflater.from(AddrListActivity.this).inflate(R.layout.dialog_tip, null);
            deleteDialog.setContentView(view);
            TextView title = deleteDialog.findViewById(R.id.dialog_title);
            title.setText("确定要删除？");
            deleteDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.dismiss();
                }
            });

        }
        deleteDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown list is emptied before the request is sent; on success deleteAddr
                // refills it through loadAddrList.
                addrList.clear();
                adapter.setDatas(addrList);
                deleteDialog.dismiss();
                deleteAddr(addrId);
            }
        });
        deleteDialog.show();
    }

    /**
     * 删除服务地址
     *
     * @param addrId
     */
    public void deleteAddr(final String addrId) {
        // Sends UserAddressDel with the stored sid and address_id; code "1" fetches the whole list
        // again so the screen matches the server.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", "UserAddressDel");
        jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        jsonObject.put("address_id", addrId);
        VolleyRequestHelper.postJson(this, false, jsonObject, "deladdr", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                pullView.setPullLoadMoreCompleted();
                Log.e(tag, result);
                JSONObject json = JSON.parseObject(result);
                if ("1".equals(json.getString("code"))) {
                    loadAddrList();
                } else if ("-10".equals(json.getString("code"))) {
                    ToastUtil.showShort(json.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(AddrListActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(json.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with REQUEST_ADD_ADDR is handled. With a data intent the noLogin extra
        // decides, and it defaults to true: a result lacking that extra closes this screen, while
        // an explicit false keeps it open without reloading. With no data intent the list is
        // reloaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_ADDR) {
                if (data != null) {
                    boolean noLogin = data.getBooleanExtra("noLogin", true);
                    if (noLogin) finish();
                } else loadAddrList();
            }
        }
    }
}
