/*
 * Shows one worker's profile and lets the user order a service from her. onCreate reads the worker
 * id from the Intent, sets up two tabbed fragments, and fires two independent requests: one for
 * the user's default address and one for the worker's details. Ordering needs an address, which
 * comes from the default-address reply or from the address picker result. The bottom dialog is
 * built once; it loads the worker's services and keeps the chosen service in selectedService.
 * Confirming posts the order with the address, service and worker ids, then opens ConfirmActivity.
 * Every request callback also handles code "-10" by clearing the saved sid and opening
 * LoginActivity.
 */
package com.galbedex.homemarking.ui.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.galbedex.homemarking.model.AddrBean;
import com.galbedex.homemarking.model.AuntInfoBean;
import com.galbedex.homemarking.model.ServiceTypeBean;
import com.galbedex.homemarking.ui.fragment.AuntDetailInfoFragment;
import com.galbedex.homemarking.ui.fragment.AuntDetailRemarkFragment;
import com.galbedex.homemarking.ui.mine.AddrListActivity;
import com.galbedex.homemarking.ui.mine.ModifyNameActivity;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.views.circleview.CircleImageView;
import com.galbedex.homemarking.views.flowlayout.FlowLayout;
import com.galbedex.homemarking.views.flowlayout.TagFlowLayout;
import com.galbedex.homemarking.views.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AuntDetailActivity extends AppCompatActivity {

    /**
     * Holds the simple class name; every reply and error in this class is logged under it.
     */
    private String logTag = getClass().getSimpleName(); // 日志Tag
    /**
     * Read from the "admin_id" extra and sent under three different keys: house_admin_id, admin_id
     * and adminId. It is null when the extra is absent.
     */
    public String adminId; // 阿姨的ID


    @BindView(R.id.base_left)
    LinearLayout baseLeft;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.base_right_img)
    ImageView baseRightImg;
    @BindView(R.id.base_right)
    LinearLayout baseRight;

    @BindView(R.id.headImg)
    CircleImageView headImg;

    /**
     * Assigned in initViews; both fragments are created once and reused for the life of the
     * activity.
     */
    private FragmentManager fragmentManager;
    /**
     * The fragment now on screen, so that showFragment knows which one to hide next.
     */
    private Fragment currentFragment = null;
    private AuntDetailInfoFragment infoFragment; //基本信息碎片
    private AuntDetailRemarkFragment remarkFragment; //评论碎片

    /**
     * The same list instance backs the TagAdapter, so loadServices refills it in place instead of
     * replacing it.
     */
    private List<ServiceTypeBean> serviceTypes = new ArrayList<>(); // 服务项列表
    private TagAdapter<ServiceTypeBean> serviceAdapter; // 服务项列表适配器
    private Dialog orderDialog; // 订单下单对话框
    /**
     * Holds at most one position because the tag layout allows only one selection.
     */
    Set<Integer> selectedPositions = new HashSet<>(); // 选中的服务项位置列表
    private CircleImageView dialogHeadImg; // 下单对话框头像
    private TextView dialogTel; // 下单对话框电话
    private TextView dialogPrice; // 下单对话框服务价格
    private TextView createOrderButton; // 下单对话框确认按钮

    /**
     * Set by the default-address reply or by the picker result; while it is null the order button
     * only shows a toast.
     */
    private AddrBean selectedAddress; // 选中的地址
    /**
     * Set only in showServiceDetail. Null means no service has been shown yet, and then the
     * confirm button closes the dialog.
     */
    private ServiceTypeBean selectedService; // 选中的服务项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aunt_detail);
        ButterKnife.bind(this);
        // Must run before the loads below, because they send adminId; initViews must follow
        // ButterKnife.bind because it touches bound views.
        readIntentExtras();
        initViews();
        // Both requests are asynchronous and their replies can arrive in either order.
        loadDefaultAddress(); // 加载默认的服务地址
        loadAuntDetail(); // 加载阿姨详情
    }

    // 读取Intent携带的参数
    private void readIntentExtras() {
        adminId = getIntent().getStringExtra("admin_id");
    }

    // 初始化视图
    private void initViews() {
        baseTitle.setText("阿姨详情");
        baseRightImg.setImageResource(R.mipmap.icon_search_green);

        // 初始化界面碎片
        fragmentManager = getSupportFragmentManager();
        infoFragment = new AuntDetailInfoFragment();
        remarkFragment = new AuntDetailRemarkFragment();
        updateTabs(0); // 选中第一个tab
        showFragment(infoFragment); // 显示信息碎片
    }

    @BindView(R.id.tv_baseInfo) // 基本信息
            TextView tvBaseInfo;
    @BindView(R.id.tv_baseInfo_line) // 基本信息
            View lineInfo;
    @BindView(R.id.tv_remarks) // 评论信息
            TextView tvRemark;
    @BindView(R.id.tv_remarks_line) // 评论信息
            View lineRemark;


    // 更新标签
    private void updateTabs(int position) {
        tvBaseInfo.setSelected(position == 0);
        lineInfo.setSelected(position == 0);
        tvRemark.setSelected(position == 1);
        lineRemark.setSelected(position == 1);
    }

    // 显示碎片
    private void showFragment(Fragment fragment) {
        // Hides the old fragment and adds or shows the new one rather than replacing it, so both
        // keep their state. For example, info then remarks then info runs: add info; hide info and
        // add remarks; hide remarks and show info.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.frameLayout, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        // Set straight after commit even though the transaction runs later, so the next call still
        // hides the right fragment.
        currentFragment = fragment;
    }

    @BindView(R.id.tv_chooseAddr) // 选择的地址
            TextView tvAddr;
    @BindView(R.id.tv_xiadan) // 下单按钮
            TextView tvXiadan;

    /**
     * 点击事件
     *
     */
    @OnClick({R.id.tv_chooseAddr, R.id.tv_baseInfo, R.id.tv_remarks, R.id.tv_xiadan, R.id.base_right, R.id.base_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_chooseAddr: // 选择地址
                // The picker is asked to return a choice; the reply comes back in onActivityResult
                // under REQUEST_ADD_ADDR.
                startActivityForResult(new Intent(this,
                        AddrListActivity.class).putExtra("isNeedBack", true), AddrListActivity.REQUEST_ADD_ADDR);
                break;
            case R.id.tv_baseInfo: // 显示基本信息
                updateTabs(0);
                showFragment(infoFragment);
                break;
            case R.id.tv_remarks: // 显示评论
                updateTabs(1);
                showFragment(remarkFragment);
                break;
            case R.id.tv_xiadan: // 下单
                // An order needs an address first, so the dialog opens only once one is known.
                if (selectedAddress == null) {
                    ToastUtil.showShort("请选择服务地址");
                } else {
                    showOrderDialog();
                }
                break;
            case R.id.base_left: // 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示下单对话框
     */
    private void showOrderDialog() {
        // The dialog is built once and reused. Services are requested on the first open and again
        // on a later open while none have loaded; later opens keep the last selection.
        if (orderDialog == null) {
            orderDialog = new Dialog(this, R.style.MyDialog);
            // Pins the dialog to the bottom; its width is set to the full display after each show.
            orderDialog.getWindow().setGravity(Gravity.BOTTOM);
            @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.dialog_aunt_info, null);
            dialogHeadImg = view.findViewById(R.id.dialog_headImg);
            dialogTel = view.findViewById(R.id.dialog_tel); // 对话框-手机号
            dialogPrice = view.findViewById(R.id.dialog_price); // 对话框-价格
            // 服务项标签
            TagFlowLayout serviceLayout = view.findViewById(R.id.flowLayout);
            // getView reads the name from serviceTypes by position, which is the same list the
            // adapter holds.
            serviceAdapter = new TagAdapter<ServiceTypeBean>(serviceTypes) {
                @Override
                public View getView(FlowLayout parent, int position,
                                               ServiceTypeBean bean) {
                    TextView tv = (TextView) LayoutInflater.from(AuntDetailActivity.this).inflate(R.layout.item_flowlayout,
                            parent, false);
                    tv.setText(serviceTypes.get(position).getName());
                    return tv;
                }
            };
            serviceLayout.setAdapter(serviceAdapter);
            // The request is asynchronous, so the default selection below is applied to the list
            // as it is now; the reply later selects index 0 again and fills in the price.
            loadServices(); // 加载服务数据
            serviceLayout.setMaxSelectCount(1); // 设置最多可选数量
            serviceAdapter.setSelectedList(new int[]{0}); // 默认选中第一项
            // The price stays blank until a service is shown.
            dialogPrice.setText(""); // 服务的价格

            // 标签点击事件
            serviceLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position,
                                                 FlowLayout parent) {
                    // 选中的项目
                    selectedPositions.clear();
                    selectedPositions.add(position);
                    serviceAdapter.setSelectedList(selectedPositions);
                    // Updates the price, image and name and records the tapped service for the
                    // order.
                    showServiceDetail(serviceTypes.get(position));
                    return false;
                }
            });

            // 关闭按钮
            view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderDialog.dismiss();
                }
            });

            // 确定按钮
            createOrderButton = view.findViewById(R.id.dialog_tv_creatOrder);
            createOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Null here means the service list has not loaded or came back empty.
                    if (selectedService == null) {
                        ToastUtil.showShort("暂无服务项目");
                        orderDialog.dismiss();
                    } else {
                        // Disabled to block a second order while one is in flight. It is
                        // re-enabled when a response or a failure arrives.
                        createOrderButton.setEnabled(false);
                        createOrder();
                    }
                }
            });
            orderDialog.setContentView(view);
        } else if (serviceTypes.isEmpty()) {
            loadServices();
        }
        // The width is set after show on every open, so the dialog spans the display width.
        orderDialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = orderDialog.getWindow().getAttributes();
        params.width = display.getWidth();
        orderDialog.getWindow().setAttributes(params);
    }

    // 展示项目详情
    private void showServiceDetail(ServiceTypeBean type) {
        // The price is prefixed with a yuan sign, so a price of "80" shows as "¥80".
        dialogPrice.setText("¥" + type.getPrice());
        // With an empty image URL the previous image stays in place.
        if (!TextUtils.isEmpty(type.getImage())) {
            ImageLoad.with(AuntDetailActivity.this, type.getImage(), dialogHeadImg);
        }
        // dialogTel receives the service name, not a phone number; an empty name gives an empty
        // label.
        dialogTel.setText(TextUtils.isEmpty(type.getName()) ? "" : type.getName());

        selectedService = type; // 选中的服务
    }

    /**
     * 加载服务数据
     */
    private void loadServices() {
        // Request body: command GetHouseAdminService with the worker id as house_admin_id.
        JSONObject object = new JSONObject();
        object.put("command", "GetHouseAdminService");
        object.put("house_admin_id", adminId);
        VolleyRequestHelper.postJson(AuntDetailActivity.this, false, object, "getAuntService", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                // Drops any text before the first '{' so the JSON parses. A reply with no '{' is
                // dropped like a failed request.
                if (!result.startsWith("{")) {
                    if (result.indexOf("{") < 0) return;
                    result = result.substring(result.indexOf("{"));
                }
                // The reply holds code and msg, and data is itself a JSON string whose
                // service_result field is the array of services.
                JSONObject jsonObject = JSON.parseObject(result);
                if ("1".equals(jsonObject.getString("code"))) {
                    String dataStr = jsonObject.getString("data");
                    JSONObject dataObject = JSON.parseObject(dataStr);
                    String service_result = dataObject.getString("service_result");
                    List<ServiceTypeBean> types = JSON.parseArray(service_result, ServiceTypeBean.class);
                    // A missing or empty array leaves the previous list, selection and
                    // selectedService as they were.
                    if (types != null && types.size() > 0) {
                        serviceTypes.clear();
                        serviceTypes.addAll(types);
                        // Refreshes the tags, then selects index 0 and shows it. For example, with
                        // three services the first is marked and its price shown, and
                        // selectedService becomes that first entry.
                        serviceAdapter.notifyDataChanged(); // 刷新服务列表
                        serviceAdapter.setSelectedList(new int[]{0}); // 默认选中第一项
                        selectedPositions.clear();
                        selectedPositions.add(0);
                        serviceAdapter.setSelectedList(selectedPositions);
                        showServiceDetail(serviceTypes.get(0)); // 展示服务详情
                    }
                } else if ("-10".equals(jsonObject.getString("code"))) {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    Intent loginIntent = new Intent(AuntDetailActivity.this, LoginActivity.class);
                    loginIntent.putExtra("againLogin", "1");
                    startActivity(loginIntent);
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                // Retries only when the error text matches this exact string; every match sends a
                // new request, with no limit on the count. Any other error is only logged.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    loadServices();
                }
            }
        });
    }

    // 获取默认地址
    private void loadDefaultAddress() {
        // Sends the stored sid with default "1"; the reply's User_Address array is read and only
        // its first entry is used.
        JSONObject object = new JSONObject();
        object.put("command", "UserAddressDefault");
        object.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        object.put("default", "1");
        VolleyRequestHelper.postJson(AuntDetailActivity.this, false, object, "UserAddressDefault", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject jsonObject = JSON.parseObject(result);
                if ("1".equals(jsonObject.getString("code"))) {
                    String dataStr = jsonObject.getString("data");
                    JSONObject dataObject = JSON.parseObject(dataStr);
                    String user_address = dataObject.getString("User_Address");
                    List<AddrBean> addresses = JSON.parseArray(user_address, AddrBean.class);
                    if (addresses != null && addresses.size() > 0) {
                        selectedAddress = addresses.get(0);
                        if (selectedAddress != null) {
                            String detailAddr = selectedAddress.getAddress();
                            String desc = selectedAddress.getDescription();
                            // Joins description and address with no separator, turning empty parts
                            // into "". For example, "A栋" and "101室" give "A栋101室".
                            tvAddr.setText((TextUtils.isEmpty(desc) ? "" : desc) + (TextUtils.isEmpty(detailAddr) ? "" : detailAddr));
                            //当昵称为空的时候，跳转昵称设置
                            String nickName = (String) SharedPreferencesUtil.getParams("nick_name", "");
                            if (nickName == null || nickName.equals("")) {
                                Intent intent = new Intent(AuntDetailActivity.this, ModifyNameActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                // Unlike the other loads, every error here just shows a toast and nothing is
                // retried.
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    // 加载阿姨详情
    private void loadAuntDetail() {
        // Request body: command UserAuntDetails with the worker id as admin_id.
        JSONObject object = new JSONObject();
        object.put("command", "UserAuntDetails");
        object.put("admin_id", adminId);
        VolleyRequestHelper.postJson(AuntDetailActivity.this, false, object, "auntDetail", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject jsonObject = JSON.parseObject(result);
                if ("1".equals(jsonObject.getString("code"))) {
                    String dataStr = jsonObject.getString("data");
                    JSONObject dataObject = JSON.parseObject(dataStr);
                    String user_info = dataObject.getString("user_info");
                    // The user_info field of data is parsed once and the same bean feeds both the
                    // header views and the info fragment.
                    AuntInfoBean infoBean = JSON.parseObject(user_info, AuntInfoBean.class);
                    if (infoBean != null) {
                        // 展示阿姨信息
                        showAuntInfo(infoBean);
                        infoFragment.bindAuntInfo(infoBean); // 提供数据给信息碎片显示
                    }
                } else if ("-10".equals(jsonObject.getString("code"))) {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    Intent loginIntent = new Intent(AuntDetailActivity.this, LoginActivity.class);
                    loginIntent.putExtra("againLogin", "1");
                    startActivity(loginIntent);
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    loadAuntDetail();
                }
            }
        });
    }

    @BindView(R.id.tv_tel) // 阿姨电话
            TextView tvTel;
    @BindView(R.id.tv_service_num) // 服务次数
            TextView tvServiceNum;
    @BindView(R.id.tv_state) // 忙 闲
            TextView tvState;
    @BindView(R.id.tv_health) // 健康证
            TextView tvHealth;
    @BindView(R.id.tv_work) // 上岗证
            TextView tvWork;
    @BindView(R.id.tv_bank) // 银行卡
            TextView tvBank;

    // 展示阿姨信息
    private void showAuntInfo(AuntInfoBean infoBean) {
        String headUrl = infoBean.getHead_pic(); // 阿姨头像
        String tel = infoBean.getMobile_no(); // 阿姨手机
        String serviceNum = infoBean.getService_num(); // 服务次数
        String state = infoBean.getType(); // 状态
        String healthPic = infoBean.getHealth_picurl(); // 健康证
        String workPic = infoBean.getWorking_picurl(); // 上岗证
        // 显示头像
        if (!TextUtils.isEmpty(headUrl)) {
            // A head URL equal to this exact string gets the same default icon as an empty one.
            if ("http://images.example/".equals(headUrl)) {
                headImg.setImageResource(R.mipmap.icon_img02);
            } else {
                ImageLoad.with(AuntDetailActivity.this, headUrl, headImg);
            }
        } else {
            headImg.setImageResource(R.mipmap.icon_img02);
        }
        tvTel.setText(TextUtils.isEmpty(tel) ? "" : tel); // 显示手机号
        // For example, "12" gives "服务12次" and an empty value gives "服务0次".
        tvServiceNum.setText(TextUtils.isEmpty(serviceNum) ? "服务0次" : "服务" + serviceNum + "次"); // 显示服务次数
        // 显示阿姨状态
        if ("0".equals(state)) {
            tvState.setText("闲");
        } else if ("1".equals(state)) {
            tvState.setText("忙");
        } else if ("2".equals(state)) {
            tvState.setText("黑名单");
        }
        // 显示证件状态
        tvHealth.setVisibility(TextUtils.isEmpty(healthPic) ? View.GONE : View.VISIBLE);
        tvWork.setVisibility(TextUtils.isEmpty(workPic) ? View.GONE : View.VISIBLE);
    }


    /**
     * 创建订单
     */
    private void createOrder() {
        // Relies on selectedAddress and selectedService being non-null; both click paths check
        // this before the call.
        JSONObject object = new JSONObject();
        object.put("command", "DealServiceAdminOrder");
        object.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        // The address id, service id and worker id sent here are the three keys the order is built
        // from.
        object.put("addressId", selectedAddress.getId());
        object.put("categoryId", selectedService.getId()); // 服务子项ID
        object.put("adminId", adminId);
        VolleyRequestHelper.postJson(AuntDetailActivity.this, false, object, "DealServiceAdminOrder", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                // Re-enabled as soon as any reply arrives, before it is parsed, so a failed order
                // can be tried again.
                createOrderButton.setEnabled(true); // 激活下单按钮
                JSONObject jsonObject = JSON.parseObject(result);
                if ("1".equals(jsonObject.getString("code"))) {    // 创建成功跳转确认页面
                    String data = jsonObject.getString("data");
                    JSONObject dataObject = JSON.parseObject(data);
                    String orderId = dataObject.getString("orderId");
                    String total_amount = dataObject.getString("total_amount"); // 订单总额
                    String order_sn = dataObject.getString("order_sn"); // 订单编号
                    // 跳转到确认页面
                    Intent confirmIntent = new Intent(AuntDetailActivity.this, ConfirmActivity.class);
                    // The chosen address and service go to ConfirmActivity as whole objects, and
                    // the order id, total and order number from the reply go as strings.
                    confirmIntent.putExtra("address", selectedAddress);
                    confirmIntent.putExtra("serviceBean", selectedService);
                    confirmIntent.putExtra("orderId", orderId);
                    confirmIntent.putExtra("total_amount", total_amount);
                    confirmIntent.putExtra("order_sn", order_sn);
                    startActivity(confirmIntent);
                    // The dialog is closed only on success; on other codes it stays open with the
                    // selection kept.
                    orderDialog.dismiss(); // 关闭订单信息输入框
                } else if ("-10".equals(jsonObject.getString("code"))) {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    Intent loginIntent = new Intent(AuntDetailActivity.this, LoginActivity.class);
                    loginIntent.putExtra("againLogin", "1");
                    startActivity(loginIntent);
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                // On this exact error the order is sent again with the button still disabled; on
                // any other error the button is re-enabled.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    createOrder();
                } else {
                    createOrderButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * 接受Intent回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the address request with non-null data is used. If the reply lacks
        // "address", selectedAddress becomes null and the label keeps its old text, so ordering
        // asks for an address again.
        if (RESULT_OK == resultCode) {
            if (requestCode == AddrListActivity.REQUEST_ADD_ADDR && data != null) {
                selectedAddress = (AddrBean) data.getSerializableExtra("address");
                if (selectedAddress != null) {
                    String desc = selectedAddress.getDescription();
                    String detailAddr = selectedAddress.getAddress();
                    tvAddr.setText((TextUtils.isEmpty(desc) ? "" : desc) + (TextUtils.isEmpty(detailAddr) ? "" : detailAddr));
                }
            }
        }
    }
}
