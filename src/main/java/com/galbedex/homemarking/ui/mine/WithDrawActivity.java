/*
 * Withdraws wallet money to a bank card the user picks. On create, loadBalance asks the server for
 * the available balance, stores it in balance and shows it. Tapping choose-bank opens
 * BankListActivity for a result, and onActivityResult stores the returned cardId and bankName. The
 * withdraw button passes the typed amount and cardId to withdraw, which checks them against
 * balance, posts the request and finishes the activity when the server reports success. Both
 * requests send themselves again when Volley's error text equals one exact
 * NoConnectionError/InterruptedIOException string.
 */
package com.galbedex.homemarking.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;

public class WithDrawActivity extends AppCompatActivity {
    @BindView(R.id.base_left)
    LinearLayout baseLeft;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.tv_enableMoney)
    TextView tvEnableMoney;
    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;
    private String logTag = getClass().getSimpleName();
    /**
     * cardId stays empty until a card comes back from BankListActivity. balance starts at "0.00",
     * so withdraw refuses every amount until loadBalance stores a non-zero value.
     */
    private String cardId = "",bankName = "",balance = "0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        ButterKnife.bind(this);

        initViews();

        loadBalance();
    }

    private void initViews() {
        baseTitle.setText("提现");
    }

    @OnClick({R.id.base_left, R.id.tv_choose_bank, R.id.btn_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.tv_choose_bank:
                // Request code 0x1001 is the one onActivityResult matches when it reads the chosen
                // card.
                startActivityForResult(new Intent(this, BankListActivity.class).putExtra("isClickItem", true), 0x1001);
                break;
            case R.id.btn_withdraw:
                // The amount is trimmed before the checks, so surrounding spaces do not count as
                // input.
                withdraw(edMoney.getText().toString().trim(), cardId);
                break;
        }
    }

    /**
     * Checks run in order: card chosen, balance non-zero, amount entered, amount at least 0.01,
     * amount not above balance. balance must parse as a float, and Float.parseFloat throws
     * otherwise. An amount that does not parse, such as a lone ".", counts as 0.
     */
    private void withdraw(final String money, final String cardId) {
        if (TextUtils.isEmpty(cardId.trim()))
            ToastUtil.showShort("请选择一张银行卡");
        else if (!TextUtils.isEmpty(balance) && Float.parseFloat(balance) != 0) {
            if (TextUtils.isEmpty(money)) {
                ToastUtil.showShort("请填写金额");
            } else {
                float amount;
                try {
                    amount = Float.parseFloat(money);
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                // Anything below 0.01 is rejected, e.g. "0.005" or a lone ".".
                if (amount < 0.01F)
                    ToastUtil.showShort("金额必须大于0.01");
                else {
                    // Compared as floats, e.g. "100" against a balance of "99.99" is refused.
                    if (amount > Float.parseFloat(balance))
                        ToastUtil.showShort("金额超出了最大可提现金额");
                    else {
                        JSONObject jo = new JSONObject();
                        jo.put("command", "UserWithdrawals");
                        jo.put("sid", SharedPreferencesUtil.getParams("sid", ""));
                        // The trimmed text is sent as typed, not the parsed float, so "050" goes
                        // out as "050".
                        jo.put("money", money);
                        jo.put("cartId", cardId);

                        VolleyRequestHelper.postJson(this, false, jo, "withdraw", new VolleyCallback() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e(logTag,result);
                                JSONObject outJo = JSON.parseObject(result);
                                if ("1".equals(outJo.getString("code"))) {
                                    ToastUtil.showShort(outJo.getString("msg"));
                                    // A reply with code "1" shows the server message and closes
                                    // this screen.
                                    finish();
                                } else if ("-10".equals(outJo.getString("code"))) {
                                    ToastUtil.showShort(outJo.getString("msg"));
                                    SharedPreferencesUtil.setParams("sid","");
                                    SharedPreferencesUtil.setParams("isLogin",true);
                                    startActivity(new Intent(WithDrawActivity.this, LoginActivity.class).putExtra("againLogin","1"));
                                }else
                                    ToastUtil.showShort(outJo.getString("msg"));
                            }

                            @Override
                            public void onError(VolleyError error) {
                                Log.e(logTag,error.toString());
                                // Only this exact error text triggers a retry. It calls withdraw
                                // again with the same arguments, which runs the checks and posts
                                // again; any other error is only logged.
                                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())){
                                    withdraw(money,cardId);
                                }   }
                        });
                    }
                }
            }
        } else
            ToastUtil.showShort("余额为0，不能提现");
    }

    private void loadBalance() {
        JSONObject jo = new JSONObject();
        jo.put("command", "UsersUserMoneyqQuery");
        jo.put("sid", SharedPreferencesUtil.getParams("sid",""));
        VolleyRequestHelper.postJson(this, false, jo, "HomeMyWallet", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(logTag, response);
                JSONObject outJo = JSON.parseObject(response);
                if ("1".equals(outJo.getString("code"))) {
                    JSONObject dataJo = JSON.parseObject(outJo.getString("data"));
                    String user_money = dataJo.getString("user_money");
                    // An empty user_money is stored as "0.00", so withdraw treats it as a zero
                    // balance, and the label is left blank.
                    balance = TextUtils.isEmpty(user_money) ? "0.00" : user_money;
                    tvEnableMoney.setText(TextUtils.isEmpty(user_money) ? "" : "可提现金额" + user_money + "元");
                }else  if ("-10".equals(outJo.getString("code"))){
                    ToastUtil.showShort(outJo.getString("msg"));
                    SharedPreferencesUtil.setParams("sid","");
                    SharedPreferencesUtil.setParams("isLogin",true);
                    startActivity(new Intent(WithDrawActivity.this, LoginActivity.class).putExtra("againLogin","1"));
                }else
                    ToastUtil.showShort(outJo.getString("msg"));
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())){
                    // The same exact-text match as in withdraw; a match reissues the balance
                    // query.
                    loadBalance();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The card is read only for RESULT_OK, request code 0x1001 and non-null data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x1001:
                    if (data != null) {
                        bankName = data.getStringExtra("bankName");
                        cardId = data.getStringExtra("cardId");
                        // Only the last four characters of cardId are shown, e.g. "6222001234"
                        // shows as 1234; an id of four characters or fewer is shown whole.
                        String lastFour = cardId.length() > 4 ? cardId.substring(cardId.length() - 4) : cardId;
                        tvBank.setText(bankName+"("+lastFour+")");
                    }
                    break;
            }
        }
    }
}
