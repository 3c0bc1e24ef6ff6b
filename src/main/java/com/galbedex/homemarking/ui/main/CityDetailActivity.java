/*
 * Shows one merchant's detail screen and lets the user order one of its services. onCreate reads
 * the merchant id from the intent, sets up two tab fragments, then sends requests for the user's
 * default address and for the merchant detail. Each callback fills views on code "1", and on code
 * "-10" clears the stored sid and opens the login screen. The order button opens a bottom dialog
 * only once an address is set; the dialog is built once, loads the merchant's services into a
 * single-choice tag list, and its button posts an order and then opens a confirmation screen. The
 * address, selectedService and merchantId fields carry state between these steps, and the address
 * can also be replaced by a result from the address list screen.
 */
package com.galbedex.homemarking.ui.main;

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
import android.view.Window;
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
import com.galbedex.homemarking.model.CityStoreBean;
import com.galbedex.homemarking.model.ServiceTypeBean;
import com.galbedex.homemarking.ui.fragment.CityDetailInfoFragment;
import com.galbedex.homemarking.ui.fragment.CityDetailRemarkFragment;
import com.galbedex.homemarking.ui.mine.AddrListActivity;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.views.circleview.RoundImageView;
import com.galbedex.homemarking.views.flowlayout.FlowLayout;
import com.galbedex.homemarking.views.flowlayout.TagAdapter;
import com.galbedex.homemarking.views.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/***
 * 城市服务商家的详情页面
 * <p>
 * 页面包含服务地址、商家信息展示、基本信息与备注页面以及服务项目的下单部分
 */
public class CityDetailActivity extends AppCompatActivity {
    /**
     * Serves both as the address display and as the tap target that opens the address list; its
     * text is always the description followed by the address, from either loadDefaultAddress or
     * onActivityResult.
     */
    @BindView(R.id.tv_chooseAddr)
    TextView tvAddr;
    //****************基本展示部分*************//
    /**
     * 返回
     */
    @BindView(R.id.base_left)
    LinearLayout baseLeft;
    /**
     * 标题
     */
    @BindView(R.id.base_title)
    TextView baseTitle;
    /**
     * 右侧图片
     */
    @BindView(R.id.base_right_img)
    ImageView baseRightImg;
    /**
     * 右侧布局
     */
    @BindView(R.id.base_right)
    LinearLayout baseRight;
    /**
     * 基本信息
     */
    @BindView(R.id.tv_baseInfo)
    TextView tvBaseInfo;
    /**
     * Underline paired with tvBaseInfo; selectTab always sets the two to the same selected state.
     */
    @BindView(R.id.tv_baseInfo_line)
    View lineInfo;
    /**
     * 备注
     */
    @BindView(R.id.tv_remarks)
    TextView tvRemark;
    @BindView(R.id.tv_remarks_line)
    View lineRemark;
    //这是图片显示的区域
    /**
     * 展示的图片
     */
    @BindView(R.id.city_img)
    ImageView cityImg;
    /**
     * 商家电话
     */
    @BindView(R.id.city_tel)
    TextView cityTel;
    /**
     * 商家的状态
     */
    @BindView(R.id.city_state)
    TextView cityState;
    /**
     * 商家的订单数量
     */
    @BindView(R.id.city_num)
    TextView cityNum;
    //这里是下单部分
    /**
     * 下单的按钮
     */
    @BindView(R.id.tv_xiadan)
    TextView tvXiadan;

    //这里展示所有的页面
    /**
     * 商家的基本信息的页面
     */
    private CityDetailInfoFragment infoFragment;
    /**
     * 商家的备注的页面
     */
    private CityDetailRemarkFragment remarkFragment;

    /**
     * 日志输出的Tag日志
     */
    private String tag = getClass().getSimpleName();

    /**
     * 管理fragment的对象
     */
    private FragmentManager fragmentManager;
    /**
     * 当前展示的页面
     */
    private Fragment currentFragment = null;


    //*********下单的相关配换*******//
    private List<ServiceTypeBean> serviceTypes = new ArrayList<>();
    /**
     * 购买的dialog
     */
    private Dialog orderDialog;
    /**
     * The dialog views are null until the first showOrderDialog call inflates them; showService is
     * only reached from the dialog's tag clicks and from loadServices, which showOrderDialog
     * starts after these are assigned.
     */
    private RoundImageView dialogImage;
    /**
     * 商品的名称
     */
    private TextView dialogName;
    /**
     * 商品的价格
     */
    private TextView dialogPrice;

    /**
     * Disabled while an order request is in flight and enabled again by submitOrder's callbacks.
     */
    private TextView createOrderButton;

    /**
     * 服务的适配器
     */
    private TagAdapter<ServiceTypeBean> serviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, which writes to the bound views.
        // readMerchantId must run before loadMerchantDetail, which sends merchantId. initView must
        // run before loadMerchantDetail, because its callback calls infoFragment.bindCityInfo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_detail);
        ButterKnife.bind(this);
        //先解析数据
        readMerchantId();
        initView();
        //加载默认的地址
        loadDefaultAddress();
        //加载该商家的详情
        loadMerchantDetail();
    }

    /**
     * Read from the intent once in onCreate and sent with the detail, service and order requests;
     * it stays null if the extra is absent.
     */
    public String merchantId;

    /**
     * 接到商家的ID
     */
    private void readMerchantId() {
        // The extra key is read as "merchanId", the same spelling used in the detail request body.
        merchantId = getIntent().getStringExtra("merchanId");
        Log.i("info", "拿到的数据是:" + merchantId);
    }

    /**
     * 初始化标题和页面
     */
    private void initView() {
        baseTitle.setText("门店详情");
        baseRightImg.setImageResource(R.mipmap.icon_search_green);
        fragmentManager = getSupportFragmentManager();
        infoFragment = new CityDetailInfoFragment();
        remarkFragment = new CityDetailRemarkFragment();
        //默认展示的是第一个页面
        selectTab(0);
        showFragment(infoFragment);

    }

    /**
     * 设置当前选择的页面
     *
     * @param position 当前的页面
     */
    private void selectTab(int position) {
        // Only positions 0 and 1 select a tab; any other value leaves both tabs and both
        // underlines unselected.
        tvBaseInfo.setSelected(position == 0);
        lineInfo.setSelected(position == 0);

        tvRemark.setSelected(position == 1);
        lineRemark.setSelected(position == 1);
    }

    /**
     * Switches tabs with hide/show instead of replace, so each fragment is added to
     * R.id.frameLayout at most once and keeps its state. If the fragment is already current, the
     * hide runs before the show in the same transaction, so it stays visible.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.frameLayout, fragment);
        } else {
            transaction.show(fragment);
        }
        // commit only schedules the transaction, but currentFragment is updated at once so the
        // next call hides the right fragment.
        transaction.commit();
        currentFragment = fragment;
    }

    /**
     * Dispatches every bound click by view id; the tab cases call selectTab and showFragment with
     * matching positions.
     */
    @OnClick({R.id.tv_chooseAddr, R.id.tv_baseInfo, R.id.tv_remarks, R.id.tv_xiadan, R.id.base_right, R.id.base_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.tv_xiadan:
                //已选择地址时显示下单的dialog
                if (address != null) {
                    showOrderDialog();
                } else {
                    ToastUtil.showShort("请选择服务地址");
                }
                break;
            case R.id.tv_remarks:
                selectTab(1);
                showFragment(remarkFragment);
                break;
            case R.id.tv_baseInfo:
                selectTab(0);
                showFragment(infoFragment);
                break;
            case R.id.tv_chooseAddr:
                //这里点击后跳转到服务地址的选择页面
                //这里传递一个标识符,让地址页面可以返回
                startActivityForResult(new Intent(this, AddrListActivity.class).putExtra("isNeedBack", true), AddrListActivity.REQUEST_ADD_ADDR);
                break;
        }
    }

    /**
     * Both address and selectedService are non-null here; the dialog button calls this only after
     * checking selectedService. onSuccess re-enables the order button whatever code comes back,
     * and so does onError unless it sends the order again.
     */
    private void submitOrder() {
        // The sid comes from shared preferences with an empty default, and the order is identified
        // by address, service category and merchant.
        JSONObject object = new JSONObject();
        object.put("command", "DealMerchantServiceOrder");
        object.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        object.put("addressId", address.getId());
        object.put("categoryId", selectedService.getId());
        object.put("merchantId", merchantId);
        VolleyRequestHelper.postJson(CityDetailActivity.this, false, object, "DealMerchantServiceOrder", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(tag, response);
                createOrderButton.setEnabled(true);
                JSONObject result = JSON.parseObject(response);
                String code = result.getString("code");
                if ("1".equals(code)) {
                    // The data field is a JSON string nested inside the response, so it is parsed
                    // a second time.
                    JSONObject data = JSON.parseObject(result.getString("data"));
                    String orderId = data.getString("orderId");
                    String total_amount = data.getString("total_amount");
                    String order_sn = data.getString("order_sn");
                    // Passes the chosen address and service plus the server's order id, amount and
                    // order number on to the confirmation screen.
                    Intent intent = new Intent(CityDetailActivity.this, ConfirmActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("serviceBean", selectedService);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("total_amount", total_amount);
                    intent.putExtra("order_sn", order_sn);
                    startActivity(intent);
                    // The dialog is dismissed only after a successful order; every other code
                    // leaves it open with the button enabled again.
                    orderDialog.dismiss();
                } else if ("-10".equals(code)) {
                    ToastUtil.showShort(result.getString("msg"));
                    // Code "-10" clears the stored sid, sets isLogin to true and opens
                    // LoginActivity with againLogin "1"; loadServices and loadMerchantDetail
                    // handle the same code the same way.
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(CityDetailActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(result.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                // Retries only when Volley's error text equals this exact string, and each retry
                // sends the whole order again; any other error gives the button back.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    submitOrder();
                } else {
                    createOrderButton.setEnabled(true);
                }
            }
        });
    }


    /**
     * 显示的服务类型
     */
    private ServiceTypeBean selectedService;

    /**
     * 展示的dialog
     */
    private void showOrderDialog() {
        // The dialog and its views are built only on the first call, so loadServices runs once per
        // activity and later calls just show the same dialog again.
        if (orderDialog == null) {
            orderDialog = new Dialog(this, R.style.MyDialog);
            Window window = orderDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_city_info, null);
            dialogImage = view.findViewById(R.id.dialog_img);
            dialogName = view.findViewById(R.id.dialog_name);
            dialogPrice = view.findViewById(R.id.dialog_price);
            //展示的服务项目等列表

            TagFlowLayout flowLayout = view.findViewById(R.id.flowLayout);
            // getView reads names from the same serviceTypes list the adapter was given, so
            // loadServices can refill that list in place and call notifyDataChanged.
            serviceAdapter = new TagAdapter<ServiceTypeBean>(serviceTypes) {
                @Override
                public View getView(FlowLayout parent, int position, ServiceTypeBean service) {
                    TextView tv = (TextView) LayoutInflater.from(CityDetailActivity.this).inflate(R.layout.item_flowlayout, parent, false);
                    tv.setText(serviceTypes.get(position).getName());
                    return tv;
                }
            };
            flowLayout.setAdapter(serviceAdapter);
            //设置可以选择的最大数量
            flowLayout.setMaxSelectCount(1);
            //设置默认 的
            serviceAdapter.setSelectedList(new int[]{0});
            //这里设置的是选择的监听功能
            flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // selectedPositions is cleared first so it holds exactly the clicked index;
                    // for example, tapping position 2 leaves {2}, shows serviceTypes.get(2) and
                    // makes it the selectedService.
                    selectedPositions.clear();
                    selectedPositions.add(position);
                    //点击了以后,更新界面了
                    serviceAdapter.setSelectedList(selectedPositions);
                    //这里点击了对应项目后
                    showService(serviceTypes.get(position));
                    return false;
                }
            });
            Log.e("tag", serviceTypes.size() + "");
            view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderDialog.dismiss();
                }
            });
            createOrderButton = view.findViewById(R.id.dialog_tv_creatOrder);
            //生成订单
            createOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedService is still null when no service list has arrived or the list
                    // was empty, so the dialog closes with a message instead of posting.
                    if (selectedService == null) {
                        ToastUtil.showShort("暂无服务项目");
                        orderDialog.dismiss();
                    } else {
                        //按钮不可以点击
                        createOrderButton.setEnabled(false);
                        submitOrder();
                    }
                }
            });
            orderDialog.setContentView(view);
            loadServices();
        }
        // The width is set after show on every call, making the bottom-anchored dialog span the
        // default display's full pixel width.
        orderDialog.show();
        // 获取Dialog布局参数
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = orderDialog.getWindow().getAttributes();
        params.width = display.getWidth();
        orderDialog.getWindow().setAttributes(params);
    }

    /**
     * Shared by the tag click listener and loadServices to pass the current single selection to
     * the adapter.
     */
    Set<Integer> selectedPositions = new HashSet<>();

    /**
     * 选择了需要展示的服务
     *
     * @param type 点击的服务对象
     */
    private void showService(ServiceTypeBean type) {
        // The image is replaced only when the service has one; choosing a service without an image
        // keeps the previous service's picture.
        if (!TextUtils.isEmpty(type.getImage())) {
            ImageLoad.with(this, type.getImage(), dialogImage);
        }
        dialogName.setText(TextUtils.isEmpty(type.getName()) ? "" : type.getName());
        // The price is shown exactly as returned, after the yuan sign.
        dialogPrice.setText("¥" + type.getPrice());
        // submitOrder sends this object's id as the categoryId.
        selectedService = type;
    }


    /***
     * 加载商家提供的服务项目
     */
    private void loadServices() {
        JSONObject object = new JSONObject();
        object.put("command", "GetMerchantService");
        // The merchant id is sent under the key domestic_id for this command.
        object.put("domestic_id", merchantId);

        VolleyRequestHelper.postJson(CityDetailActivity.this, false, object, "getcityService", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                //这是错误日志输出，自己本地打印
                Log.e(tag, response);
                //取得解析的数据
                if (!response.startsWith("{")) {
                    response = response.substring(response.indexOf("{"));
                }
                JSONObject result = JSON.parseObject(response);
                String code = result.getString("code");

                if ("1".equals(code)) {
                    JSONObject data = JSON.parseObject(result.getString("data"));
                    String serviceResult = data.getString("service_result");
                    List<ServiceTypeBean> services = JSON.parseArray(serviceResult, ServiceTypeBean.class);
                    // A missing or empty list leaves serviceTypes and selectedService unchanged.
                    if (services != null && services.size() > 0) {
                        serviceTypes.clear();
                        serviceTypes.addAll(services);
                        serviceAdapter.notifyDataChanged();
                        // Resets the selection to the first item and keeps selectedPositions in
                        // step with it, so the next tag click starts from {0}.
                        serviceAdapter.setSelectedList(new int[]{0});
                        selectedPositions.clear();
                        selectedPositions.add(0);
                        serviceAdapter.setSelectedList(selectedPositions);
                        //展示默认的项目
                        showService(serviceTypes.get(0));
                    }
                } else if ("-10".equals(code)) {
                    ToastUtil.showShort(result.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(CityDetailActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(result.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                //这是错误日志输出，自己本地打印
                Log.e(tag, error.toString());
                // Retries only on the same exact error text as submitOrder; any other error is
                // only logged and the list stays empty.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    loadServices();
                }
            }
        });
    }

    private AddrBean address;

    /**
     * 加载默认的服务地址
     */
    private void loadDefaultAddress() {
        JSONObject object = new JSONObject();
        object.put("command", "UserAddressDefault");
        object.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        // Asks the server only for the user's default address, with "default" set to "1".
        object.put("default", "1");
        VolleyRequestHelper.postJson(CityDetailActivity.this, false, object, "UserAddressDefault", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                //这是错误日志输出，自己本地打印
                Log.e(tag, response);
                //取得解析的数据
                JSONObject result = JSON.parseObject(response);

                String code = result.getString("code");
                if ("1".equals(code)) {
                    JSONObject data = JSON.parseObject(result.getString("data"));
                    String userAddress = data.getString("User_Address");
                    List<AddrBean> addresses = JSON.parseArray(userAddress, AddrBean.class);
                    if (addresses != null && addresses.size() > 0) {
                        // Only the first returned address is used.
                        address = addresses.get(0);
                        //这里展示地址
                        if (address != null) {
                            String area = address.getAddress();
                            String description = address.getDescription();
                            StringBuilder builder = new StringBuilder();
                            // Description and address are joined with no separator; for example
                            // "Room 3" and "Main Road" show as "Room 3Main Road".
                            builder.append(TextUtils.isEmpty(description) ? "" : description);
                            builder.append(TextUtils.isEmpty(area) ? "" : area);
                            tvAddr.setText(builder.toString());
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                //这是错误日志输出，自己本地打印
                Log.e(tag, error.toString());
                // Every error only shows a toast; unlike the other requests there is no retry, and
                // the user can still pick an address by hand.
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    /**
     * 加载入商家的的详情
     */
    private void loadMerchantDetail() {
        JSONObject object = new JSONObject();
        object.put("command", "GetMerchantDetail");
        object.put("merchanId", merchantId);

        VolleyRequestHelper.postJson(CityDetailActivity.this, false, object, "cityDetail", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                //返回内容夹带了网页内容时,截取其中的JSON
                if (response.contains("<div")) {
                    response = response.substring(response.indexOf("{"));
                }
                JSONObject result = JSON.parseObject(response);
                String code = result.getString("code");

                if ("1".equals(code)) {
                    JSONObject data = JSON.parseObject(result.getString("data"));
                    String merchantJson = data.getString("merchant");
                    CityStoreBean merchant = JSON.parseObject(merchantJson, CityStoreBean.class);
                    if (merchant != null) {
                        //展示商家的信息
                        showMerchant(merchant);
                        //把商家的详情交给基本信息页面展示
                        infoFragment.bindCityInfo(merchant);
                    }
                } else if ("-10".equals(code)) {
                    ToastUtil.showShort(result.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(CityDetailActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(result.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                //这是错误日志输出，自己本地打印
                Log.e(tag, error.toString());
                // Resends the whole detail request on the same exact error text; other errors are
                // only logged.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    loadMerchantDetail();
                }

            }
        });
    }

    /**
     * 展示了商家的信息
     *
     * @param merchant bean
     */
    private void showMerchant(CityStoreBean merchant) {
        String name = merchant.getDomestic_name();
        String image = merchant.getImage();
        String telePhone = merchant.getDomestic_mobile();
        String state = merchant.getIs_service();
        String num = merchant.getService_num();
        if (!TextUtils.isEmpty(image)) {
            ImageLoad.with(this, image, cityImg);
        }
        cityTel.setText(TextUtils.isEmpty(telePhone) ? "" : telePhone);
        // An empty order count leaves the field blank; otherwise a count of "12" is wrapped into
        // the received-orders text around 12.
        cityNum.setText(TextUtils.isEmpty(num) ? "" : "已接" + num + "单");
        // States "0", "1" and "2" map to resting, open and blacklisted; any other value leaves the
        // previous text in place.
        if ("0".equals(state)) {
            cityState.setText("休息");
        } else if ("1".equals(state)) {
            cityState.setText("营业中");
        } else if ("2".equals(state)) {
            cityState.setText("黑名单");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for the address request code is handled, and any other result
        // leaves the current address unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == AddrListActivity.REQUEST_ADD_ADDR) {
                if (data != null) {
                    // A returned intent without this extra sets address to null and keeps the old
                    // text, so the order button then asks for an address again.
                    address = (AddrBean) data.getSerializableExtra("address");
                    if (address != null) {
                        String description = address.getDescription();
                        String area = address.getAddress();
                        StringBuilder stringBuilder = new StringBuilder().append(TextUtils.isEmpty(description) ? "" : description).append(TextUtils.isEmpty(area) ? "" : area);
                        tvAddr.setText(stringBuilder.toString());
                    }
                }
            }
        }
    }
}
