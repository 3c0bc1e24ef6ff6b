/*
 * Shows one tab of the user's orders as a paged pull-to-refresh list, and runs the dialogs and
 * screens that act on an order. The tab index from the arguments picks the server command.
 * loadOrders posts that command with the stored sid and a page number: page 1 replaces the shared
 * orders list and later pages append to it, while currentPage tracks the last page that returned
 * rows. The adapter is given this fragment, and the public dialog methods open the cancel, delete,
 * refund and extra-amount flows. Results from the confirm, cancel and extra-amount screens come
 * back through onActivityResult, which either reloads the list or updates a row.
 */
package com.galbedex.homemarking.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.adapter.MyOrderAdapter;
import com.galbedex.homemarking.model.CancelReasonBean;
import com.galbedex.homemarking.model.MyOrderBean;
import com.galbedex.homemarking.ui.main.ConfirmActivity;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.ui.main.OrderDetailActivity;
import com.galbedex.homemarking.ui.mine.OrderCancelActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as its own pull listener in initView, so a pull-down on the list calls onRefresh and
 * a pull-up calls onLoadMore.
 */
public class MyOrderFragment extends Fragment implements PullRecyclerView.PullLoadMoreListener {
    private String TAG = "MyOrderFragment";
    private PullRecyclerView recyclerView;
    /**
     * Tab index read from the arguments in initView. The adapter is built with it, and 0 makes
     * item clicks open the confirm screen while any other value opens the detail screen.
     */
    private int position;
    /**
     * Each request code tells onActivityResult which screen a result came from, so the three
     * values must differ.
     */
    public static int confirmRequestCode = 4100;//到确认订单界面的请求码
    private int cancelRequestCode = 4101;//到订单取消界面的请求码
    public static int extraAmountRequestCode = 4102;//到确认订单界面的请求码（追加金额）
    private MyOrderAdapter adapter;
    /**
     * Backing list for the adapter and for item clicks, which read the order id from it by the
     * clicked row. It is cleared on each page-1 response.
     */
    private List<MyOrderBean> orders = new ArrayList<>();
    /**
     * The default matches tab 0, and updateCommand overwrites it for tabs 1 to 4. It is sent as
     * the command field and also passed as postJson's fourth argument.
     */
    private String command = "OrderNoPay";//当前Fragment请求订单的接口
    /**
     * Last page that came back with rows; load-more asks for the one after it.
     */
    private int currentPage = 1;//当前页数
    private Dialog tipDialog;//提示框
    private TextView tipTitle;//提示框title
    /**
     * Filled by checkCancelCount and handed to the cancel screen, so it holds the reasons from the
     * latest count check.
     */
    private ArrayList<CancelReasonBean> cancelReasons = new ArrayList<>();//取消原因列表
    /**
     * Each dialog is built on first use and then reused, and its EditText is cleared every time it
     * is shown.
     */
    private Dialog amountDialog;//申请未款输入金额彈窗
    private EditText amountEditText;//申请未款输入金额
    private Dialog refundDialog;//填写退款理由的彈窗
    private EditText refundEditText;//填写退款理由

    /**
     * The tab index is kept in the arguments bundle, and initView reads it back with
     * getArguments(); a missing value falls back to 0.
     */
    public static MyOrderFragment newInstance(int position) {
        MyOrderFragment fragment = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order, null);
        initView(view);
        // Runs after initView because the response handler uses the command, recyclerView and
        // adapter that initView sets up.
        loadOrders(1);
        return view;
    }

    private void initView(View view) {
        //获取从Adapter传递过来的position
        position = getArguments().getInt("position", 0);
        //给请求command赋值
        updateCommand(position);
        recyclerView = view.findViewById(R.id.myorer_pullview);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置刷新头
        recyclerView.setLinearLayout(false);
        recyclerView.setRefreshProgressStyle("LineScaleIndicator");
        recyclerView.setIsLoadMoreEnabled(true);
        recyclerView.setOnPullLoadMoreListener(this);
        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MyOrderBean>() {
            @Override
            public void onItemClick(View view, int position, MyOrderBean data) {
                // Qualified to read the fragment's tab index, because the listener's own position
                // parameter is the clicked row.
                if (MyOrderFragment.this.position == 0) {
                    //点击代付款，跳转到订单确认界面
                    Intent intent = new Intent(getContext(), ConfirmActivity.class);
                    intent.putExtra("isNeedGetData", true);//标记是从订单列表到订单结算界面
                    // The row index is used directly on orders, so the rows shown must match
                    // orders in order and size.
                    intent.putExtra("orderId", orders.get(position).getOrder_id());
                    // Started for a result so that a confirmed order comes back to
                    // onActivityResult under confirmRequestCode.
                    startActivityForResult(intent, confirmRequestCode);
                } else {
                    //其他情况，跳转到订单详情界面
                    startActivity(new Intent(getContext(), OrderDetailActivity.class)
                            .putExtra("order_id", orders.get(position).getOrder_id()));
                }
            }
        });
        //最后给recyclerView设置适配器
        adapter = new MyOrderAdapter(getContext(), position, this);
        adapter.setDatas(orders);
        recyclerView.setAdapter(adapter);
        //开始加载数据
        recyclerView.refreshWithPull();
    }

    /**
     * 给command赋值
     *
     * @param position 当前Fragment在ViewPager中的position
     */
    private void updateCommand(int position) {
        // Index to command: 0 OrderNoPay, 1 OrderWaitingList, 2 OrderPendingService, 3
        // OrderPendingEvaluation, 4 OrderCancel. Any other index keeps the current value, which
        // starts as OrderNoPay.
        if (position == 0)
            command = "OrderNoPay";
        else if (1 == position)
            command = "OrderWaitingList";
        else if (2 == position)
            command = "OrderPendingService";
        else if (3 == position)
            command = "OrderPendingEvaluation";
        else if (4 == position)
            command = "OrderCancel";
    }

    @Override
    public void onRefresh() {
        // A pull-down always restarts from page 1, which the response handler treats as a replace.
        loadOrders(1);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one that returned rows, and currentPage changes only
        // once that page arrives non-empty. Example: after pages 1 and 2 have loaded, currentPage
        // is 2 and this asks for 3.
        loadOrders(currentPage + 1);
    }

    /**
     * 加载订单数据
     *
     * @param page 当前页数，判断是刷新还是加载更多
     */
    public void loadOrders(final int page) {
        // Every value is sent as a string, page included, and perPage fixes the page size at ten
        // rows.
        JSONObject paramObject = new JSONObject();
        paramObject.put("command", command);
        // Session id saved under sid; an empty string is sent when none is stored.
        paramObject.put("sid", SharedPreferencesUtil.getParams("sid", "").toString());
        paramObject.put("page", page + "");
        paramObject.put("perPage", "10");

        VolleyRequestHelper.postJson(getContext(), false, paramObject, command, new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, response);
                // Stopped first so the refresh or load-more indicator ends on every path,
                // including the early return below.
                recyclerView.setPullLoadMoreCompleted();
                // A reply with markup in front of the JSON is cut at the first brace, e.g.
                // <div>x</div>{"code":"1"} is parsed from the '{'. With no brace there is nothing
                // to parse, so the user gets a retry message.
                if (response.contains("<div")) {
                    if (response.indexOf("{") < 0) {
                        ToastUtil.showShort("网络状况不佳，请重试。");
                        return;
                    }
                    response = response.substring(response.indexOf("{"));
                }
                JSONObject responseObj = JSON.parseObject(response);
                // Code 1 is success, and -10 clears the session and opens login. Any other code
                // only shows the server's msg.
                if ("1".equals(responseObj.getString("code"))) {
                    // A refresh clears the list before adding the new page, so the page-1 results
                    // replace it rather than append to it.
                    if (page == 1) {
                        orders.clear();
                    }
                    // data arrives as a string holding JSON, so it is parsed a second time before
                    // the order array is read.
                    JSONObject dataObj = JSON.parseObject(responseObj.getString("data"));
                    String orderStr = dataObj.getString("order");
                    List<MyOrderBean> orderBeans = JSON.parseArray(orderStr, MyOrderBean.class);
                    // An empty or missing page leaves currentPage unchanged, so the next load-more
                    // asks for the same page number again.
                    if (orderBeans != null && orderBeans.size() > 0) {
                        orders.addAll(orderBeans);
                        currentPage = page;
                    }
                    //刷新
                    if (page == 1) {
                        adapter.setDatas(orders);
                    } else {//加载更多
                        adapter.addDatas(orderBeans);
                    }
                } else if ("-10".equals(responseObj.getString("code"))) {
                    ToastUtil.showShort(responseObj.getString("msg"));
                    // Clears the stored sid so later requests go out without it, then opens login
                    // with againLogin set.
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    //未登录成功,再跳转到登录界面重新登录
                    startActivity(new Intent(getContext(), LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(responseObj.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(TAG, error.toString());
                // currentPage only advances on success, so the next pull asks for this page again.
                recyclerView.setPullLoadMoreCompleted();
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    /**
     * 提示框
     *
     * @param action     当前点击事件
     * @param orderId    订单ID
     * @param cancelCount 取消订单数量的字符串
     */
    public void showTipDialog(final String action, final String orderId, String cancelCount) {
        // The dialog and its cancel listener are made once. The OK listener is set again on every
        // call because it captures this call's action and orderId.
        if (tipDialog == null) {
            tipDialog = new Dialog(getContext(), R.style.MyDialog);
            View tipView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip, null);
            tipDialog.setContentView(tipView);
            tipTitle = tipDialog.findViewById(R.id.dialog_title);
            //取消按钮消失
            tipDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
        }
        // A count of "0" shows the plain question, and any other value adds a second line with
        // today's cancelled count. An action other than cancel or delete leaves the previous title
        // in place.
        if ("cancel".equals(action)) {
            if ("0".equals(cancelCount)) {
                tipTitle.setText("确定要取消此订单？");
            } else {
                tipTitle.setText("确定要取消此订单？" + "\n" + "今天已取消" + cancelCount + "单");
            }
        } else if ("delete".equals(action)) {
            tipTitle.setText("确定要删除此订单？");
        }
        tipDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("cancel".equals(action)) {
                    tipDialog.dismiss();
                    Intent intent = new Intent(getContext(), OrderCancelActivity.class);
                    intent.putExtra("orderId", orderId);
                    // Sends whatever reasons the last checkCancelCount stored, which is current
                    // when the prompt was opened by that check.
                    intent.putParcelableArrayListExtra("reasons", cancelReasons);
                    startActivityForResult(intent, cancelRequestCode);
                } else if ("delete".equals(action)) {
                    // Delete goes straight to the adapter, and no screen result comes back for it.
                    adapter.deleteOrder(orderId);
                }
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    /**
     * 检查订单取消数量
     *
     * @param orderId 取消订单的id
     * @param status    订单状态
     */
    public void checkCancelCount(final String orderId, final String status) {
        // Posts OrderCancelCount with the order's status. The reply supplies both the reason list
        // and the count shown in the cancel prompt.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", "OrderCancelCount");
        jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", "").toString());
        jsonObject.put("order_status", status);
        VolleyRequestHelper.postJson(getContext(), false, jsonObject, "OrderCancelCount", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(TAG, response);
                // Same markup handling as loadOrders, written as one check plus a conditional cut
                // before parsing.
                if (response.contains("<div") && response.indexOf("{") < 0) {
                    ToastUtil.showShort("网络状况不佳，请重试。");
                    return;
                }
                JSONObject responseObj = JSON.parseObject(response.contains("<div") ? response.substring(response.indexOf("{")) : response);
                // Only code 1 goes on; any other code ends here with no message and no dialog.
                if ("1".equals(responseObj.getString("code"))) {
                    JSONObject dataObj = JSON.parseObject(responseObj.getString("data"));
                    List<CancelReasonBean> reasons = JSON.parseArray(dataObj.getString("reason"), CancelReasonBean.class);
                    // A missing reason array keeps the previous reasons instead of emptying the
                    // list.
                    if (reasons != null) {
                        cancelReasons.clear();
                        cancelReasons.addAll(reasons);
                    }
                    String cancelCountStr = dataObj.getString("count");
                    // Counts of -1 and 0 both give the prompt without a count line. For example, a
                    // count of 2 adds "今天已取消2单".
                    if ("-1".equals(cancelCountStr) || "0".equals(cancelCountStr)) {
                        showTipDialog("cancel", orderId, "0");
                    } else {
                        showTipDialog("cancel", orderId, cancelCountStr);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed check opens no dialog, so the cancel flow stops here.
                Log.e(TAG, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    /**
     * 显示申请退款的对话框
     */
    public void showRefundDialog(final String orderId) {
        // Built once with its cancel listener. The OK listener is bound again on each call because
        // it captures this orderId.
        if (refundDialog == null) {
            refundDialog = new Dialog(getContext(), R.style.MyDialog);
            View refundView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tuikuan, null);
            refundDialog.setContentView(refundView);
            refundEditText = refundDialog.findViewById(R.id.dialog_content);
            //取消按钮消失
            refundDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refundDialog.dismiss();
                }
            });
        }
        // Cleared on each show, because the reused dialog would otherwise still hold the last
        // reason.
        refundEditText.setText("");
        refundDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason keeps the dialog open with a prompt; only a non-empty reason is
                // sent and closes it.
                if (TextUtils.isEmpty(refundEditText.getText().toString())) {
                    ToastUtil.showShort("请填写您的退款理由");
                } else {
                    refundOrder(orderId, refundEditText.getText().toString());
                    refundDialog.dismiss();
                }
            }
        });

        refundDialog.show();
    }

    /**
     * 申请退款
     * @param orderId 订单id
     * @param reason 原因
     */
    private void refundOrder(final String orderId, final String reason) {
        // Posts OrderRefund with the order id and the typed reason. On code 1 the whole list
        // reloads from page 1 instead of updating one row.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", "OrderRefund");
        jsonObject.put("sid", SharedPreferencesUtil.getParams("sid", "").toString());
        jsonObject.put("order_id", orderId);
        jsonObject.put("refund_reason", reason);
        VolleyRequestHelper.postJson(getContext(), false, jsonObject, "OrderRefund", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("MyOrderAdapter", response);
                if (response.contains("<div") && response.indexOf("{") < 0) {
                    ToastUtil.showShort("网络状况不佳，请重试。");
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response.contains("<div") ? response.substring(response.indexOf("{")) : response);
                if ("1".equals(jsonObject.getString("code"))) {
                    loadOrders(1);
                } else if ("-10".equals(jsonObject.getString("code"))) {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    //未登录成功,再跳转到登录界面重新登录
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e("MyOrderAdapter", error.toString());
                // Only an error whose text equals this exact string sends the same request again.
                // Any other error is logged and shows nothing to the user.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    refundOrder(orderId,reason);
                }
            }
        });
    }


    /**
     * 显示申请未款输入金额对话框
     */
    public void showAmountDialog(final String orderId) {
        Log.e("=====", orderId);
        // Built once from the refund layout and turned into an amount form: a new title and hint,
        // number input that allows a decimal point, and a watcher that corrects each edit.
        if (amountDialog == null) {
            amountDialog = new Dialog(getContext(), R.style.MyDialog);
            View amountView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tuikuan, null);
            amountDialog.setContentView(amountView);
            TextView amountTitle = amountDialog.findViewById(R.id.dialog_title);
            amountEditText = amountDialog.findViewById(R.id.dialog_content);
            TextView cancelView = amountDialog.findViewById(R.id.dialog_cancel);
            TextView okView = amountDialog.findViewById(R.id.dialog_ok);

            amountTitle.setText("请输入追加金额");
            amountEditText.setHint("请输入追加金额");
            amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            amountEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //最多两位小数
                    if (s.toString().contains(".")) {
                        // Cuts everything past two decimals. Example: "1.234" has its dot at 1 and
                        // length 5, so 5 - 1 - 1 = 3 > 2 and the text becomes the first 4 chars,
                        // "1.23".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            ToastUtil.showShort("最多输入两位小数");
                            // setText runs this watcher again on the shortened text, which then
                            // passes the check, and the cursor moves to the end.
                            amountEditText.setText(s);
                            amountEditText.setSelection(s.length());
                        }
                    }
                    // A lone dot becomes "0." with the cursor after it, at index 2.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        amountEditText.setText(s);
                        amountEditText.setSelection(2);
                    }

                    // A leading zero may only be followed by a dot, so "05" becomes "0" while
                    // "0.5" is kept.
                    if (s.toString().startsWith("0") &&
                            s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            amountEditText.setText(s.subSequence(0, 1));
                            amountEditText.setSelection(1);
                            return;
                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Cleared on each show because the dialog and its text persist between orders.
        amountEditText.setText("");
        // Both buttons are bound again on each call because they capture this orderId.
        amountDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(amountEditText.getText().toString().trim())) {
                    ToastUtil.showShort("请输入追加金额");
                } else {
                    amountDialog.dismiss();
                    // A value above zero goes to the confirm screen as an extra-amount payment.
                    // Zero, e.g. "0" or "0.00", completes the order directly instead.
                    if (Float.parseFloat(amountEditText.getText().toString()) > 0) {
                        //追加金额大于0，到订单结算界面，isNeedGetData表示是否要再次请求后台请求接口
                        Intent intent = new Intent(getContext(), ConfirmActivity.class);
                        intent.putExtra("isNeedGetData", true);
                        // weikuan marks the extra-amount case, and weikuanMoney carries the amount
                        // as the typed text.
                        intent.putExtra("weikuan", true);
                        intent.putExtra("weikuanMoney", amountEditText.getText().toString());
                        intent.putExtra("orderId", orderId);
                        startActivityForResult(intent, extraAmountRequestCode);
                    } else {
                        adapter.completeOrder(orderId);
                    }
                }
            }
        });
        amountDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountDialog.dismiss();
                // Closing with the cancel button also completes the order, the same as entering
                // zero.
                adapter.completeOrder(orderId);
            }
        });
        amountDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of a screen changes nothing
        // here.
        if (resultCode == Activity.RESULT_OK) {
            // Confirm results, like extra-amount results below, open the order's detail page when
            // data is present, and then reload page 1 whether or not it is.
            if (requestCode == confirmRequestCode) {
                //订单确认成功，跳转到订单详情页面,并重新请求数据
                if (data != null) {
                    String orderId = data.getStringExtra("order_id");
                    startActivity(new Intent(getContext(), OrderDetailActivity.class).putExtra("order_id", orderId));
                }
                loadOrders(1);
            } else if (requestCode == cancelRequestCode) {
                //订单取消成功 ,刷新该订单为已取消订单
                if (data != null) {
                    // The cancel screen returns orderId and cancelReason. The row is updated in
                    // place, and only when a reason came back; no reload is made.
                    String orderId = data.getStringExtra("orderId");
                    String cancelReason = data.getStringExtra("cancelReason");
                    Log.e("tag", "订单id=====" + orderId);
                    if (!TextUtils.isEmpty(cancelReason)) {
                        adapter.cancelOrder(orderId, cancelReason);
                    }
                }
            } else if (requestCode == extraAmountRequestCode) {
                //申请未款成功，跳转到订单详情页面,并重新请求数据
                if (data != null) {
                    String orderId = data.getStringExtra("order_id");
                    startActivity(new Intent(getContext(), OrderDetailActivity.class).putExtra("order_id", orderId));
                }
                loadOrders(1);
            }
        }
    }
}
