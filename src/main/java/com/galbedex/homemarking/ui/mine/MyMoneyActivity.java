/*
 * Shows the user's account balance. onCreate binds the views, sets the title and immediately
 * requests the balance from the server using the stored sid. A "1" reply fills the balance text
 * from the nested data object, "-10" clears the sid and opens LoginActivity, and other codes or
 * network errors only show a toast. The balance is fetched once per creation of the screen.
 */
package com.galbedex.homemarking.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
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
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;

/**
 * 我的余额
 */
public class MyMoneyActivity extends AppCompatActivity {

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.tv_mymoney)
    TextView tvMymoney;
    private String logTag = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        ButterKnife.bind(this);
        initTitle();
        // Loading starts only after binding, because the reply writes to tvMymoney.
        loadBalance();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        baseTitle.setText("我的余额");
    }


    @OnClick(R.id.base_left)
    public void onClick() {
        finish();
    }

    /**
     * 获取我的余额
     */
    private void loadBalance() {
        JSONObject object = new JSONObject();
        object.put("command", "UsersUserMoneyqQuery");
        // An absent sid is sent as an empty string, and the server's reply code then decides the
        // outcome.
        object.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        VolleyRequestHelper.postJson(this, false, object, "HomeMyWallet", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject json = JSON.parseObject(result);
                if ("1".equals(json.getString("code"))) {
                    // data is taken as a string and parsed a second time into its own object, from
                    // which money is read.
                    JSONObject data = JSON.parseObject(json.getString("data"));
                    String money = data.getString("money");
                    // An empty or missing money value leaves the text blank; otherwise the yuan
                    // sign is prefixed, so "12.50" shows as ¥12.50.
                    tvMymoney.setText(TextUtils.isEmpty(money)?"":"¥"+money);
                } else if (("-10").equals(json.getString("code"))) {
                    ToastUtil.showShort(json.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    // A "-10" reply clears the sid and starts LoginActivity with againLogin "1";
                    // this activity is not finished and stays open beneath it.
                    startActivity(new Intent(MyMoneyActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(json.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                // A failed load leaves the balance text as the layout set it.
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }
}
