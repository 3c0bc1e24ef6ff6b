/*
 * Shows the user's wallet balance and links to the top-up, withdrawal and wallet-detail screens.
 * The balance is fetched in onResume, so it loads on first show and again each time the screen
 * returns to the foreground, for example after TopUpActivity closes. A "-10" reply clears the
 * stored session and opens the login screen.
 */
package com.galbedex.homemarking.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;

public class WalletActivity extends AppCompatActivity {
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.wallet_money)
    TextView tvMymoney;
    @BindView(R.id.base_right)
    TextView baseRight;
    /**
     * Log tag for the responses and errors below; it holds the runtime class's simple name.
     */
    private String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        baseTitle.setText("我的钱包");
        // The right-hand title view is shown and labelled here as the entry to the wallet details.
        baseRight.setVisibility(View.VISIBLE);
        baseRight.setText("钱包明细");
    }

    @OnClick({R.id.base_left, R.id.wallet_topup, R.id.wallet_tixian, R.id.base_right})
    public void onClick(View view) {
        // The switch has no default branch, so any other id does nothing.
        switch (view.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.wallet_topup:
                startActivity(new Intent(WalletActivity.this, TopUpActivity.class));
                break;
            case R.id.wallet_tixian:
                startActivity(new Intent(WalletActivity.this, WithDrawActivity.class));
                break;
            case R.id.base_right:
                startActivity(new Intent(WalletActivity.this, WalletDetailActivity.class));
                break;
        }
    }

    /**
     * Reloading on every resume keeps the balance current after a top-up or withdrawal on another
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadBalance();
    }

    /**
     * Posts command UsersUserMoneyqQuery with the stored sid. The reply is parsed as given, with
     * no stripping of leading text.
     */
    private void loadBalance() {
        JSONObject data = new JSONObject();
        data.put("command", "UsersUserMoneyqQuery");
        data.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        VolleyRequestHelper.postJson(this, false, data, "HomeMyWallet", new VolleyCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e(tag, s);
                final JSONObject result = JSON.parseObject(s);
                if ("1".equals(result.getString("code"))) {
                    JSONObject datas = JSON.parseObject(result.getString("data"));
                    String balance = datas.getString("money");
                    // A non-empty money value gets a "¥" prefix, so "12.50" becomes "¥12.50". A
                    // missing or empty value blanks the field.
                    tvMymoney.setText(TextUtils.isEmpty(balance) ? "" : "¥" + balance);
                } else if ("-10".equals(result.getString("code"))) {
                    ToastUtil.showShort(result.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    // Clears the session the same way TopUpActivity does, then opens LoginActivity
                    // with againLogin "1".
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(WalletActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(result.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Log.e(tag, volleyError.toString());
                // Any network error shows one retry toast. Unlike the top-up requests, it does not
                // retry on its own; the next onResume requests again.
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }
}
