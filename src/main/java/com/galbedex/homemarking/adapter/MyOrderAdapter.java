/*
 * Binds MyOrderBean rows into item_myorder and turns each row's three buttons into order actions.
 * setUpData fills the texts, then uses the constructor's orderType and the row's status to choose
 * which buttons show and what they say. It stores each button's label, order id and status as a
 * comma-joined tag. onClick is shared by all the buttons: it splits that tag and routes by button
 * id and label to the owning MyOrderFragment, to an activity, or to remindOrder. remindOrder,
 * deleteOrder, cancelOrder and completeOrder each post one JSON command with the saved sid and
 * react to the reply code; on success the last three reload page 1 through the fragment.
 */
package com.galbedex.homemarking.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.model.MyOrderBean;
import com.galbedex.homemarking.ui.fragment.MyOrderFragment;
import com.galbedex.homemarking.ui.main.ConfirmActivity;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.ui.main.OrderDetailActivity;
import com.galbedex.homemarking.ui.mine.PressRemarkActivity;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.views.circleview.CircleImageView;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;

/**
 * 我的订单
 */

public class MyOrderAdapter extends BaseRecyclerAdapter<MyOrderBean> implements View.OnClickListener {

    /**
     * Reassigned on every bind, so it holds the button of the most recently bound row, not of any
     * particular order; onClick works from the clicked view instead.
     */
    private TextView sureButton;

    /**
     * Fixed for the adapter's life. Values 0, 1, 2 and 3 each select their own button layout in
     * setUpData, and any other value selects the delete/evaluate layout. Value 0 also makes the
     * total show the unit price instead of order_amount.
     */
    private int orderType;

    /**
     * Overwritten by every bind and again by the 催单 click just before remindOrder, which reads it;
     * the other requests take their order id as a parameter instead.
     */
    private String orderId;

    /**
     * Receives dialogs, activity results and list reloads, so it must be non-null before any
     * button is tapped or any request succeeds.
     */
    MyOrderFragment orderFragment;
    private Context context;

    public MyOrderAdapter(Context context, int orderType, MyOrderFragment orderFragment) {
        this.context=context;
        this.orderType=orderType;
        this.orderFragment=orderFragment;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_myorder;
    }

    @Override
    public void setUpData(CommonHolder holder, final int position, int viewType, final MyOrderBean item) {

        // The views come from the holder on each bind. A recycled row keeps the previous row's
        // visibility and text unless a branch below sets them again.
        TextView deleteOrder = getView(holder, R.id.item_del);
        TextView remarkOrder = getView(holder, R.id.item_remark);
        sureButton = getView(holder, R.id.item_sure);
        TextView orderTime = getView(holder, R.id.item_order_time);
        TextView orderNumber = getView(holder, R.id.item_orderId);
        TextView orderState = getView(holder, R.id.item_state);
        CircleImageView orderImg = getView(holder, R.id.item_img);
        TextView serviceName = getView(holder, R.id.item_name);
        TextView orderDanjia = getView(holder, R.id.item_danjia);
        TextView orderNum = getView(holder, R.id.item_num);
        TextView totalNumber = getView(holder, R.id.item_total_num);
        TextView totalPrice = getView(holder, R.id.item_total_price);

        String order_sn = item.getOrder_sn();
        String order_status = item.getOrder_status();
        String head_pic = item.getHead_pic();
        String service_name = item.getService_name();
        String price = item.getPrice();
        String order_amount = item.getOrder_amount();
        this.orderId = item.getOrder_id();
        String add_time = item.getAdd_time();

        // An empty add_time leaves the view's existing text in place.
        if (!TextUtils.isEmpty(add_time)){
            orderTime.setText(add_time);
        }
        orderNumber.setText(TextUtils.isEmpty(order_sn)?"":"订单号："+order_sn);
        // getStatusText returns "" for any unknown code, so the state label is blank then.
        orderState.setText(TextUtils.isEmpty(getStatusText(order_status))?"":getStatusText(order_status));
        // Without a head_pic the bundled icon_img01 is shown.
        if (!TextUtils.isEmpty(head_pic)) {
            ImageLoad.with(context, head_pic, orderImg);
        }else{
            orderImg.setImageResource(R.mipmap.icon_img01);
        }
        serviceName.setText(TextUtils.isEmpty(service_name)?"":service_name);
        orderDanjia.setText(TextUtils.isEmpty(price)?"":"¥"+price);
        //总价
        if (orderType==0) {
            totalPrice.setText(TextUtils.isEmpty(price)?"":"¥"+price);
        } else {
            totalPrice.setText(TextUtils.isEmpty(order_amount)?"":"¥"+order_amount);
        }

        // Type 0 shows 取消订单 and 去支付 and leaves the delete button's visibility unchanged. Type 1
        // hides delete and shows 取消订单. Type 2 shows only the 催单 button.
        if (orderType==0) {
            remarkOrder.setVisibility(View.VISIBLE);
            sureButton.setVisibility(View.VISIBLE);
            remarkOrder.setText("取消订单");
            sureButton.setText("去支付");
        } else if (orderType==1) {
            deleteOrder.setVisibility(View.GONE);
            remarkOrder.setVisibility(View.VISIBLE);
            remarkOrder.setText("取消订单");
        } else if (orderType==2){
            deleteOrder.setVisibility(View.GONE);
            remarkOrder.setVisibility(View.GONE);
            sureButton.setVisibility(View.VISIBLE);
            sureButton.setText("催单");
            // Status "7" keeps the button visible but relabels it. onClick has no branch for that
            // label, so a tap does nothing.
            if ("7".equals(item.getOrder_status())) {
                sureButton.setText("暂无更多操作");
            }
        } else if (orderType ==3){
            deleteOrder.setVisibility(View.GONE);
            // Status 4 offers 确认完成 and status 5 offers 去评价 on the same button. Other statuses
            // hide it, so a recycled row keeps no label.
            if ("服务完成".equals(getStatusText(order_status))) {
                remarkOrder.setVisibility(View.GONE);
                sureButton.setVisibility(View.VISIBLE);
                sureButton.setText("确认完成");
            } else if ("用户完成".equals(getStatusText(order_status))) {
                sureButton.setVisibility(View.VISIBLE);
                sureButton.setText("去评价");
            } else {
                sureButton.setVisibility(View.GONE);
            }

        } else {
            // Every other orderType shows only the first button. It reads 去评价 for status 5 and
            // 删除订单 otherwise, and that label picks onClick's branch.
            if ("用户完成".equals(getStatusText(order_status))) {
                deleteOrder.setVisibility(View.VISIBLE);
                remarkOrder.setVisibility(View.GONE);
                sureButton.setVisibility(View.GONE);
                deleteOrder.setText("去评价");
            } else {
                deleteOrder.setVisibility(View.VISIBLE);
                remarkOrder.setVisibility(View.GONE);
                sureButton.setVisibility(View.GONE);
                deleteOrder.setText("删除订单");
            }
        }

        // The tag has the form label,order id,status; for example, label 催单, id 88 and status 2
        // give "催单,88,2". All three buttons use key R.id.item_del because onClick reads only that
        // key. The tags are built after the labels are set, so each tag matches the visible text.
        deleteOrder.setTag(R.id.item_del,deleteOrder.getText().toString()+","+item.getOrder_id()+","+item.getOrder_status());
        remarkOrder.setTag(R.id.item_del,remarkOrder.getText().toString()+","+item.getOrder_id()+","+item.getOrder_status());
        sureButton.setTag(R.id.item_del,sureButton.getText().toString()+","+item.getOrder_id()+","+item.getOrder_status());

        // The adapter itself listens to all three buttons, so no per-row closure is created.
        deleteOrder.setOnClickListener(this);
        remarkOrder.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    /**
     * 未支付 0,已支付 1,已派单 2,已接单 3, 服务完成 4,用户完成  5,已评价 6,已取消 -1,申请退款 -2,退款完成 -3
     */
    private String getStatusText(String id) {
        // Tests each code in turn; null or any unlisted value falls through to "". Example: "4"
        // gives 服务完成, which setUpData compares against for orderType 3.
        return  "0".equals(id)?"未支付":
                "1".equals(id)?"已支付":
                "2".equals(id)?"已派单":
                "3".equals(id)?"已接单":
                        "4".equals(id)?"服务完成":
                        "5".equals(id)?"用户完成":
                        "6".equals(id)?"已评价":
                        "-1".equals(id)?"已取消":
                        "-2".equals(id)?"申请退款":"-3".equals(id)?"退款完成":"";
    }


    @Override
    public void onClick(View v) {
        // Depends on the tag from setUpData. The split yields exactly the three expected parts
        // only while the label, id and status contain no commas.
        String tagAll = (String) v.getTag(R.id.item_del);

        String[] split = tagAll.split(",");

        String showName = split[0];
        String order_id = split[1];
        String order_status = split[2];

        // Dispatches first by which button was hit, then by its label text.
        switch (v.getId()) {
            case R.id.item_del:
                if ("去评价".equals(showName)) {
                    Intent intent=new Intent(context, PressRemarkActivity.class);
                    intent.putExtra("orderId",order_id);
                    // Started through the fragment, so the fragment's onActivityResult receives
                    // confirmRequestCode.
                    orderFragment.startActivityForResult(intent,MyOrderFragment.confirmRequestCode);

                } else {
                    //删除订单
                    orderFragment.showTipDialog("delete",order_id,"");
                }

                break;
            case R.id.item_remark:
                if ("取消订单".equals(showName)) {
                    orderFragment.checkCancelCount(order_id,order_status);
                } else if ("申请退款".equals(showName)) {
                    orderFragment.showRefundDialog(order_id);
                }
                break;
            case R.id.item_sure:
                if ("去支付".equals(showName)) {
                    // Requires context to be an Activity, because it is cast for
                    // startActivityForResult. The result therefore goes to that activity, not to
                    // the fragment.
                    Intent intent=new Intent(context, ConfirmActivity.class);
                    intent.putExtra("isNeedGetData",true);
                    intent.putExtra("orderId",order_id);
                    ((Activity)context).startActivityForResult(intent,MyOrderFragment.confirmRequestCode);

                } else if ("确认完成".equals(showName)) {
                    orderFragment.showAmountDialog(order_id);
                }else if ("去评价".equals(showName)){
                    Intent intent=new Intent(context, PressRemarkActivity.class);
                    intent.putExtra("orderId",order_id);
                    // Same launch as the delete-button branch, reached when the confirm button
                    // carries the 去评价 label.
                    orderFragment.startActivityForResult(intent,MyOrderFragment.confirmRequestCode);
                }else if ("催单".equals(showName)) {
                    // remindOrder reads the field rather than a parameter, so the field is set
                    // first.
                    orderId = order_id;
                    remindOrder();
                }
                break;
        }
    }

    /**
     * 催单
     */
    public void remindOrder() {
        // Posts OrderReminder with the stored sid (empty if none) and the orderId field; a null id
        // is sent as the text "null" because of the concatenation. Codes 1 and -128 show a
        // non-null msg as a toast. Any other code changes nothing, and errors are only logged.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("command","OrderReminder");
        jsonObject.put("sid",SharedPreferencesUtil.getParams("sid","").toString());
        jsonObject.put("order_id",orderId+"");
        VolleyRequestHelper.postJson(context, false, jsonObject, "OrderReminder", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("eee","催单请求到的结果是"+result);
                JSONObject jo= JSON.parseObject(result);
                if ("1".equals(jo.getString("code"))) {
                    Log.i("info","aa==>"+result);
                    String msg=jo.getString("msg");
                    if (msg!=null ) {
                        ToastUtil.showShort(msg);
                    }
                } else if("-128".equals(jo.getString("code"))) {
                    String msg=jo.getString("msg");
                    if (msg!=null ) {
                        ToastUtil.showShort(msg);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e("aa",error.toString());
            }
        });
    }



    /**
     * 删除订单
     */
    public void deleteOrder(final String orderId) {
        // Posts DeleteOrder. Code 1 reloads page 1 through the fragment. Code -10 clears sid,
        // stores isLogin as true and opens LoginActivity with againLogin "1". Any other code
        // toasts msg.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("command","DeleteOrder");
        jsonObject.put("sid",SharedPreferencesUtil.getParams("sid","").toString());
        jsonObject.put("order_id",orderId);
        VolleyRequestHelper.postJson(context, false, jsonObject, "DeleteOrder", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {

                Log.e("MyOrderAdapter",result);
                JSONObject jo= JSON.parseObject(result);
                if ("1".equals(jo.getString("code"))) {
                    orderFragment.loadOrders(1);
                } else if ("-10".equals(jo.getString("code"))) {
                    ToastUtil.showShort(jo.getString("msg"));
                    SharedPreferencesUtil.setParams("sid","");
                    SharedPreferencesUtil.setParams("isLogin",true);
                    context.startActivity(new Intent(context,LoginActivity.class).putExtra("againLogin","1"));
                } else {
                    ToastUtil.showShort(jo.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e("MyOrderAdapter",error.toString());
                // Only a NoConnectionError wrapping InterruptedIOException, matched by its exact
                // toString text, re-sends the same request. Each resend can trigger another on the
                // same error, and any other error is only logged.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    deleteOrder(orderId);
                }
            }
        });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(final String orderId, final String cancelReason) {
        // Same reply handling as deleteOrder, with command CancelOrder and the chosen reason sent
        // as cancel_reason_id.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("command","CancelOrder");
        jsonObject.put("sid",SharedPreferencesUtil.getParams("sid","").toString());
        jsonObject.put("order_id",orderId);
        jsonObject.put("cancel_reason_id",cancelReason);
        VolleyRequestHelper.postJson(context, false, jsonObject, "CancelOrder", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e("MyOrderAdapter",result);
                JSONObject jo= JSON.parseObject(result);
                if ("1".equals(jo.getString("code"))) {
                    orderFragment.loadOrders(1);
                } else if ("-10".equals(jo.getString("code"))) {
                    ToastUtil.showShort(jo.getString("msg"));
                    SharedPreferencesUtil.setParams("sid","");
                    SharedPreferencesUtil.setParams("isLogin",true);
                    context.startActivity(new Intent(context,LoginActivity.class).putExtra("againLogin","1"));
                } else {
                    ToastUtil.showShort(jo.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e("MyOrderAdapter",error.toString());
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    // Resends with both original arguments, which are final so this callback can
                    // capture them.
                    cancelOrder(orderId,cancelReason);
                }
            }
        });
    }


    /**
     * 确定完成
     */
    public void completeOrder(final String orderId) {
        // Sends UserCompleteOrder. On code 1 it opens OrderDetailActivity for that order through
        // the fragment, then reloads page 1. Code -10 and other codes are handled as in
        // deleteOrder.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("command","UserCompleteOrder");
        jsonObject.put("sid",SharedPreferencesUtil.getParams("sid","").toString());
        jsonObject.put("order_id",orderId);
        VolleyRequestHelper.postJson(context, false, jsonObject, "CancelOrder", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e("MyOrderAdapter",result);
                JSONObject jo= JSON.parseObject(result);
                if ("1".equals(jo.getString("code"))) {
                    orderFragment.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("order_id",orderId));
                    orderFragment.loadOrders(1);
                } else if ("-10".equals(jo.getString("code"))) {
                    ToastUtil.showShort(jo.getString("msg"));
                    SharedPreferencesUtil.setParams("sid","");
                    SharedPreferencesUtil.setParams("isLogin",true);
                    context.startActivity(new Intent(context,LoginActivity.class).putExtra("againLogin","1"));
                } else {
                    ToastUtil.showShort(jo.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e("MyOrderAdapter",error.toString());
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    // Same exact-text retry as in deleteOrder, again with the same order id.
                    completeOrder(orderId);
                }
            }
        });
    }

}
