/*
 * Shows the signed-in user's personal page: avatar, phone number, verification status, balance,
 * coupon and bank-card counts, and a badge count for each order state, with click handlers that
 * open the related screens. Data comes from four POST requests sent through VolleyRequestHelper,
 * each carrying a command name and the "sid" kept in SharedPreferencesUtil. In the three account
 * loaders, code "1" fills the views, "-10" clears the sid and opens LoginActivity, and any other
 * code toasts the server's msg. Order counts are requested when the view is created, on every
 * resume and whenever the fragment is shown again. The profile comes from LoginHolder when it has
 * a bean, otherwise from the network. A RESULT_OK from settings sends the user back to login and
 * finishes the host activity.
 */
package com.galbedex.homemarking.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galbedex.homemarking.application.LoginHolder;
import com.galbedex.homemarking.model.LoginBean;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.ui.mine.AddrListActivity;
import com.galbedex.homemarking.ui.mine.BankListActivity;
import com.galbedex.homemarking.ui.mine.MyCouponActivity;
import com.galbedex.homemarking.ui.mine.MyMoneyActivity;
import com.galbedex.homemarking.ui.mine.OrderActivity;
import com.galbedex.homemarking.ui.mine.RemarkedActivity;
import com.galbedex.homemarking.ui.mine.SettingActivity;
import com.galbedex.homemarking.ui.mine.TopUpActivity;
import com.galbedex.homemarking.ui.mine.WalletActivity;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.views.circleview.CircleImageView;

public class MineFragment extends Fragment {
    /**
     * Bound by ButterKnife in onCreateView; it is hidden in initTitleBar, so this page shows no
     * back entry.
     */
    @BindView(R.id.base_left)
    LinearLayout baseBack;

    @BindView(R.id.base_title)
    TextView baseTitle;

    @BindView(R.id.mine_img)
    CircleImageView mineImg;
    @BindView(R.id.mine_tel)
    TextView mineTel;
    @BindView(R.id.mine_tv_ye)
    TextView mineTvYe;
    @BindView(R.id.mine_tv_coupon)
    TextView mineTvCoupon;
    @BindView(R.id.mine_tv_jf)
    TextView mineTvJf;
    @BindView(R.id.mine_tv_card)
    TextView mineTvCard;

    /**
     * The five order-state badges are shown only when their count is non-empty and not "0";
     * tvFreeze instead shows the verification text.
     */
    @BindView(R.id.tv_topay)
    TextView tvToPay;
    @BindView(R.id.tv_tojie)
    TextView tvTojie;
    @BindView(R.id.tv_tofuwu)
    TextView tvFuWu;
    @BindView(R.id.tv_toremark)
    TextView tvRemark;
    @BindView(R.id.tv_tocancel)
    TextView tvCancel;
    @BindView(R.id.tv_freeze)
    TextView tvFreeze;
    private String logTag = "MineFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to its
        // container.
        View view = inflater.inflate(R.layout.fragment_mine, null);

        // Must run before initTitleBar and before any request callback, because both write to the
        // bound views.
        ButterKnife.bind(this, view);
        initTitleBar();
        // onResume also calls this, so on first display two OrderStateNumber requests go out and
        // the later response decides the badges.
        loadOrderStateCounts();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from top-up, coupon or card screens re-fetches the
        // balance, coupon count and card count.
        refreshAccountInfo();
        loadOrderStateCounts();
        // A cached LoginBean fills the header without a request; only when LoginHolder has none
        // does loadUserProfile hit the network.
        LoginBean loginBean = LoginHolder.getLoginBean();
        if (loginBean != null) {
            String head_pic = loginBean.getHead_pic();
            String mobile_no = loginBean.getMobile_no();
            // An empty head_pic falls back to the bundled default image instead of asking
            // ImageLoad for a blank URL.
            if (TextUtils.isEmpty(head_pic)) {
                mineImg.setImageResource(R.mipmap.mine_pic);
            } else {
                ImageLoad.with(getContext(), head_pic, mineImg);
            }
            mineTel.setText(TextUtils.isEmpty(mobile_no) ? "" : mobile_no);
            // Only the exact string "1" shows "verified" (已认证); any other value, including null,
            // shows "not verified" (未认证).
            if ("1".equals(loginBean.getFreeze())) {
                tvFreeze.setText("已认证");
            } else {
                tvFreeze.setText("未认证");
            }
        } else {
            loadUserProfile();
        }

    }

    private void initTitleBar() {
        baseTitle.setText("个人中心");
        baseBack.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            loadOrderStateCounts();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * The annotation lists raw numeric ids while the switch compares R.id constants; a clicked id
     * with no matching case does nothing.
     */
    @OnClick({2131689763, 2131689855, 2131689859, 2131689862, 2131689874, 2131689875, 2131689877, 2131689879,
            2131689881, 2131689861, 2131689864, 2131689866, 2131689868, 2131689870, 2131689872, 2131689884, 2131689885,
            2131689886, 2131689887, 2131689860})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_set:
                // Both settings entries use SettingActivity.settingRequestCode, so onActivityResult handles
                // the result from either one.
                startActivityForResult(new Intent(getContext(), SettingActivity.class), SettingActivity.settingRequestCode);
                break;
            case R.id.rdb_tocz:
                startActivity(new Intent(getContext(), TopUpActivity.class));
                break;
            case R.id.rdb_toaddr:
                startActivity(new Intent(getContext(), AddrListActivity.class));
                break;
            case R.id.rdb_toset:
                startActivityForResult(new Intent(getContext(), SettingActivity.class), SettingActivity.settingRequestCode);
                break;
            // Three entries share showPosition 0; the other order entries pass 1 to 4, one value
            // per order state.
            case R.id.rdb_topay:
            case R.id.rll_allorder:
            case R.id.tv_allOrder:
                startActivity(new Intent(getContext(), OrderActivity.class).putExtra("showPosition", 0));
                break;
            case R.id.rdb_toreceive:
                startActivity(new Intent(getContext(), OrderActivity.class).putExtra("showPosition", 1));
                break;
            case R.id.rdb_toserve:
                startActivity(new Intent(getContext(), OrderActivity.class).putExtra("showPosition", 2));
                break;
            case R.id.rdb_toremark:
                startActivity(new Intent(getContext(), OrderActivity.class).putExtra("showPosition", 3));
                break;
            case R.id.rdb_todel:
                startActivity(new Intent(getContext(), OrderActivity.class).putExtra("showPosition", 4));
                break;
            case R.id.mine_rll_wallet:
                startActivity(new Intent(getContext(), WalletActivity.class));
                break;
            case R.id.mine_rll_ye:
                startActivity(new Intent(getContext(), MyMoneyActivity.class));
                break;
            case R.id.mine_rll_coupon:
                startActivity(new Intent(getContext(), MyCouponActivity.class));
                break;
            case R.id.mine_rll_card:
                startActivity(new Intent(getContext(), BankListActivity.class));
                break;
            case R.id.mine_topjed:
                startActivity(new Intent(getContext(), RemarkedActivity.class));
                break;
        }
    }

    /**
     * Posts OrderStateNumber and maps the five counts in data onto the five badges. For example,
     * payment "3" makes tvToPay visible showing "3", while "0" or empty hides it. Codes other than
     * "1" are ignored here, with no toast or re-login.
     */
    private void loadOrderStateCounts() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", "OrderStateNumber");
        // An absent sid is sent as an empty string rather than being left out.
        jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", "").toString());
        VolleyRequestHelper.postJson(getContext(), false, jsonObject, "OrderStateNumber", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject object = JSON.parseObject(result);
                String code = object.getString("code");
                if ("1".equals(code)) {
                    // fastjson's getString returns a nested object as JSON text, so re-parsing
                    // handles data whether it arrives as an object or as an encoded string.
                    JSONObject data = JSON.parseObject(object.getString("data"));
                    // A missing data field leaves every badge as it was.
                    if (data != null) {
                        String payment = data.getString("payment");
                        String list = data.getString("list");
                        String service = data.getString("service");
                        String evaluation = data.getString("evaluation");
                        String cancel = data.getString("cancel");
                        if (TextUtils.isEmpty(payment) || "0".equals(payment)) {
                            tvToPay.setVisibility(View.GONE);
                        } else {
                            tvToPay.setVisibility(View.VISIBLE);
                            tvToPay.setText(payment);
                        }
                        if (TextUtils.isEmpty(list) || "0".equals(list)) {
                            tvTojie.setVisibility(View.GONE);
                        } else {
                            tvTojie.setVisibility(View.VISIBLE);
                            tvTojie.setText(list);
                        }
                        if (TextUtils.isEmpty(service) || "0".equals(service)) {
                            tvFuWu.setVisibility(View.GONE);
                        } else {
                            tvFuWu.setVisibility(View.VISIBLE);
                            tvFuWu.setText(service);
                        }
                        if (TextUtils.isEmpty(evaluation) || "0".equals(evaluation)) {
                            tvRemark.setVisibility(View.GONE);
                        } else {
                            tvRemark.setVisibility(View.VISIBLE);
                            tvRemark.setText(evaluation);
                        }
                        if (TextUtils.isEmpty(cancel) || "0".equals(cancel)) {
                            tvCancel.setVisibility(View.GONE);
                        } else {
                            tvCancel.setVisibility(View.VISIBLE);
                            tvCancel.setText(cancel);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                // The toast reads "Poor network, please try again."
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    /**
     * The two requests are sent one after the other without waiting, so their responses may arrive
     * in either order; each one updates only its own views.
     */
    private void refreshAccountInfo() {
        loadBankCardCount();
        loadWalletSummary();
    }

    private void loadBankCardCount() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", "UserBankCardNumber");
        jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", "").toString());
        VolleyRequestHelper.postJson(getContext(), false, jsonObject, "bankNum", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject object = JSON.parseObject(result);
                String code = object.getString("code");
                if ("1".equals(code)) {
                    JSONObject data = JSON.parseObject(object.getString("data"));
                    // Example: bank_card_number "2" shows "2张", while an empty or missing value
                    // shows "0张".
                    String num = data.getString("bank_card_number");
                    mineTvCard.setText(TextUtils.isEmpty(num) ? "0张" : num + "张");
                } else if ("-10".equals(object.getString("code"))) {
                    ToastUtil.showShort(object.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(getContext(), LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(object.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    private void loadWalletSummary() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", "UsersUserMoneyqQuery");
        // Unlike the other loaders, the stored sid value is put as returned, without toString.
        jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        VolleyRequestHelper.postJson(getContext(), false, jsonObject, "HomeMyWallet", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject object = JSON.parseObject(result);
                String code = object.getString("code");
                if ("1".equals(code)) {
                    JSONObject data = JSON.parseObject(object.getString("data"));
                    String money = data.getString("money");
                    // Example: money "12.5" shows "12.5元", and an empty value shows "0元";
                    // countCoupon is formatted the same way with "张".
                    mineTvYe.setText(TextUtils.isEmpty(money) ? "0元" : money + "元");
                    String coupon = data.getString("countCoupon");
                    mineTvCoupon.setText(TextUtils.isEmpty(coupon) ? "0张" : coupon + "张");
                } else if ("-10".equals(object.getString("code"))) {
                    ToastUtil.showShort(object.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(getContext(), LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(object.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    private void loadUserProfile() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", "GetUser");
        jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        VolleyRequestHelper.postJson(getContext(), false, jsonObject, "getInfo", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                // Parsing is guarded here, so an unparseable response is logged and leaves object
                // null, which skips all view updates.
                JSONObject object = null;
                try {
                    object = JSON.parseObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (object != null) {
                    String code = object.getString("code");
                    if ("1".equals(code)) {
                        JSONObject data = JSON.parseObject(object.getString("data"));
                        // The parsed userInfo only updates the views and is not stored in
                        // LoginHolder, so a later resume with an empty holder requests it again.
                        LoginBean loginBean = JSON.parseObject(data.getString("userInfo"), LoginBean.class);
                        if (loginBean != null) {
                            String head_pic = loginBean.getHead_pic();
                            String mobile_no = loginBean.getMobile_no();

                            if (TextUtils.isEmpty(head_pic)) {
                                mineImg.setImageResource(R.mipmap.mine_pic);
                            } else {
                                ImageLoad.with(getContext(), head_pic, mineImg);
                            }
                            mineTel.setText(TextUtils.isEmpty(mobile_no) ? "" : mobile_no);
                            // Same verification rule as in onResume: only "1" counts as verified.
                            if ("1".equals(loginBean.getFreeze())) {
                                tvFreeze.setText("已认证");
                            } else {
                                tvFreeze.setText("未认证");
                            }
                        }
                    } else if ("-10".equals(object.getString("code"))) {
                        ToastUtil.showShort(object.getString("msg"));
                        SharedPreferencesUtil.setParams("sid", "");
                        SharedPreferencesUtil.setParams("isLogin", true);
                        startActivity(new Intent(getContext(), LoginActivity.class).putExtra("againLogin", "1"));
                    } else {
                        ToastUtil.showShort(object.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                // Retries only when the error text matches this exact string; any other failure is
                // just logged, with no toast, unlike the other loaders.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    loadUserProfile();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == SettingActivity.settingRequestCode) {
            // Opening LoginActivity and then finishing the host activity leaves login as the
            // screen the user sees.
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        }
    }
}
