/*
 * Shows one service's detail page for the id passed in the launching Intent, and lets the user
 * pick an address and a service variant, then place an order. onCreate reads the id and prepares
 * the views, then sends two independent Volley requests, one for the default address and one for
 * the service detail. The detail reply sets parentId, which the order dialog later uses to request
 * the sibling service types. address must be non-null before the dialog opens, and selectedService
 * must be set, by a tag click or by matching serviceId in the types reply, before an order is
 * sent. A successful order passes the address, the chosen service and the server's order data to
 * ConfirmActivity, while a "-10" code on the order or types request clears the stored sid and
 * opens LoginActivity.
 */
package com.galbedex.homemarking.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.galbedex.homemarking.adapter.ServiceGgAdapter;
import com.galbedex.homemarking.model.AddrBean;
import com.galbedex.homemarking.model.ServiceDeatail;
import com.galbedex.homemarking.model.ServiceTypeBean;
import com.galbedex.homemarking.ui.mine.AddrListActivity;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.views.FullListView;
import com.galbedex.homemarking.views.circleview.RoundImageView;
import com.galbedex.homemarking.views.flowlayout.FlowLayout;
import com.galbedex.homemarking.views.flowlayout.TagAdapter;
import com.galbedex.homemarking.views.flowlayout.TagFlowLayout;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.zcolin.gui.pullrecyclerview.PullScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ServiceIntroActivity extends AppCompatActivity {

    private String logTag = this.getClass().getSimpleName();

    /**
     * These fields are assigned directly by ServiceIntroActivity_ViewBinding, so they cannot be
     * private, and they become null again after unbind.
     */
    @BindView(R.id.base_left)
    LinearLayout baseLeft;
    @BindView(R.id.scView)
    PullScrollView scView;
    @BindView(R.id.ser_img)
    ImageView serImg;
    @BindView(R.id.ser_name)
    TextView tvName;
    @BindView(R.id.ser_price)
    TextView tvPrice;
    @BindView(R.id.rating)
    RatingBar ratingBar;
    @BindView(R.id.tv_fen)
    TextView tvFen;
    @BindView(R.id.tv_remarkNum)
    TextView tvRemarkNum;
    @BindView(R.id.listView)
    FullListView listView;
    @BindView(R.id.webView_intro)
    WebView webViewIntro;
    @BindView(R.id.tv_addr)
    TextView tvAddr;


    /**
     * dialog控件
     */
    private RoundImageView dialogImage;
    /**
     * The dialog views stay null until showOrderDialog builds the dialog for the first time;
     * showServiceType and the order callbacks depend on them.
     */
    private TextView dialogName, dialogPrice, dialogOrderButton;
    private Dialog orderDialog;
    /**
     * The adapter wraps the serviceTypes list itself, so refilling that list and calling
     * notifyDataChanged is enough to redraw the tags.
     */
    private TagAdapter<ServiceTypeBean> tagAdapter;


    /**
     * Backing list for the tag adapter; loadServiceTypes replaces its whole content only when a
     * reply brings at least one type.
     */
    private List<ServiceTypeBean> serviceTypes = new ArrayList<>();
    /**
     * Holds at most one index, because every update clears it before adding; it is handed to
     * tagAdapter.setSelectedList.
     */
    Set<Integer> selectedPositions = new HashSet<>();
    int selectedIndex = 0;

    /**
     * Null until the default-address reply or the address picker supplies one; the order button
     * refuses to open the dialog while it is null.
     */
    private AddrBean address;
    private ServiceGgAdapter introAdapter;
    /**
     * Backs introAdapter and is filled from the '|'-separated introduction text in
     * showServiceDetail.
     */
    private List<String> introItems = new ArrayList<>();

    /**
     * Taken from the "id" extra; when it is empty, no detail request is sent.
     */
    private String serviceId;
    /**
     * Starts empty and is replaced by the detail's parent id, so a types request sent before the
     * detail reply arrives carries the empty string.
     */
    private String parentId = "";
    /**
     * The variant last shown in the dialog header; its id is sent as categoryId when ordering.
     */
    private ServiceTypeBean selectedService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_intro);
        // Binding has to come first, because every annotated view field is null until then.
        ButterKnife.bind(this);


        webViewIntro.setHorizontalScrollBarEnabled(false);//水平滚动条不显示
        webViewIntro.setVerticalScrollBarEnabled(false);   //垂直滚动条不显示

        // serviceId must be read before loadServiceDetail, which checks it. The address and detail
        // requests do not wait for each other, and their replies may arrive in either order.
        readIntentId();
        setupViews();
        loadDefaultAddress();
        loadServiceDetail();
    }

    private void readIntentId() {
        serviceId = getIntent().getStringExtra("id");
        Log.e(logTag, "传递的ID===" + serviceId);
    }

    private void setupViews() {
        // Pull-to-refresh is turned off, so the container acts only as a scroller.
        scView.setIsRefreshEnabled(false);
        scView.setVerticalScrollBarEnabled(false);

        // The adapter keeps a reference to introItems, so later changes to that list appear after
        // notifyDataSetChanged.
        introAdapter = new ServiceGgAdapter(this, introItems);
        listView.setAdapter(introAdapter);
    }

    /**
     * Handles all five clickable views and picks the action by view id; each click reaches here
     * through the debouncing listeners set in the binding class.
     */
    @OnClick({R.id.base_left_img, R.id.tv_creatOrder, R.id.ser_remark, R.id.lly_kefu, R.id.tv_addr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left_img:
                this.finish();
                break;
            case R.id.tv_addr:
                // The chosen address comes back in onActivityResult under REQUEST_ADD_ADDR.
                Intent intent = new Intent(ServiceIntroActivity.this, AddrListActivity.class);
                intent.putExtra("isNeedBack", true);
                this.startActivityForResult(intent, AddrListActivity.REQUEST_ADD_ADDR);
                break;
            case R.id.ser_remark:
                startActivity(new Intent(this, RemarkListActivity.class).putExtra("id", serviceId));
                break;
            case R.id.tv_creatOrder:
                // Ordering needs an address; without one, a toast asks the user to choose a
                // service address and no dialog opens.
                if (address != null) {
                    showOrderDialog();
                } else {
                    ToastUtil.showShort("请选择服务地址");
                }

                break;
            case R.id.lly_kefu:
                // If the customer-service SDK reports it is unavailable, a network toast is shown
                // and nothing opens.
                if (!Unicorn.isServiceAvailable()) {
                    ToastUtil.showShort("网络状况不佳，请重试。");
                    return;
                }
                // The consult source carries a fixed address and no product detail before the
                // customer-service screen opens.
                ConsultSource source = new ConsultSource("https://service.example/", null, null);
                source.productDetail = null;
                Unicorn.openServiceActivity(ServiceIntroActivity.this, "在线客服", source);
                break;
            default:
                break;

        }

    }

    /**
     * 提交订单
     */

    private void submitOrder() {
        // Sends the stored session id, the chosen address id and the chosen service id, so address
        // and selectedService must both be non-null. The dialog button guards this before calling.
        // The caller has already disabled the order button, and every path except the retry turns
        // it back on.
        JSONObject param = new JSONObject();
        param.put("command", "DealServiceOrder");
        param.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        param.put("addressId", address.getId());
        param.put("categoryId", selectedService.getId());
        VolleyRequestHelper.postJson(this, false, param, "DealServiceOrder", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                // The button is re-enabled before the code is checked, so any server answer leaves
                // it usable again.
                dialogOrderButton.setEnabled(true);
                JSONObject json = JSON.parseObject(result);
                String code = json.getString("code");
                if ("1".equals(code)) {
                    // The "data" member is read as a string and parsed a second time; its orderId,
                    // total_amount and order_sn are passed on as strings.
                    JSONObject data = JSON.parseObject(json.getString("data"));
                    String orderId = data.getString("orderId");
                    String total_amount = data.getString("total_amount");
                    String order_sn = data.getString("order_sn");

                    Intent intent = new Intent(ServiceIntroActivity.this, ConfirmActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("serviceBean", selectedService);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("total_amount", total_amount);
                    intent.putExtra("order_sn", order_sn);
                    startActivity(intent);
                    // The dialog closes only on success, after ConfirmActivity has been started.
                    orderDialog.dismiss();

                } else if ("-10".equals(json.getString("code"))) {
                    ToastUtil.showShort(json.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(ServiceIntroActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(json.getString("msg"));
                }

            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag, error.toString());
                // Only the exact text of a NoConnectionError wrapping InterruptedIOException
                // resends the order, and the button stays disabled during the resend. Any other
                // error just re-enables the button.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    submitOrder();
                } else {
                    dialogOrderButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * 显示下单对话框
     */
    private void showOrderDialog() {
        // The dialog is built once and reused; the service types are requested on the first open
        // and again on a later open while none have loaded.
        if (orderDialog == null) {
            // Bottom gravity, together with the full-width setting after show, makes the dialog
            // appear as a strip along the bottom edge.
            orderDialog = new Dialog(this, R.style.MyDialog);
            orderDialog.getWindow().setGravity(Gravity.BOTTOM);

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_service_info, null);

            dialogName = view.findViewById(R.id.dialog_name);
            dialogPrice = view.findViewById(R.id.dialog_price);
            dialogImage = view.findViewById(R.id.dialog_img);

            TagFlowLayout flowLayout = view.findViewById(R.id.flowLayout);

            // Each tag is a TextView inflated from item_flowlayout and labelled with the name of
            // the type at the same position.
            tagAdapter = new TagAdapter<ServiceTypeBean>(serviceTypes) {
                @Override
                public View getView(FlowLayout parent, int position, ServiceTypeBean service) {
                    TextView tvTag = (TextView) LayoutInflater.from(ServiceIntroActivity.this).inflate(R.layout.item_flowlayout, parent, false);
                    tvTag.setText(serviceTypes.get(position).getName());
                    return tvTag;
                }
            };
            flowLayout.setAdapter(tagAdapter);
            // The request is sent only after tagAdapter exists, because its reply calls
            // tagAdapter.notifyDataChanged.
            loadServiceTypes();
            flowLayout.setMaxSelectCount(1);
            flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Clearing before adding keeps a single selection. showServiceType then
                    // updates the dialog header and selectedService to the tapped type.
                    selectedPositions.clear();
                    selectedPositions.add(position);
                    tagAdapter.setSelectedList(selectedPositions);
                    showServiceType(serviceTypes.get(position));
                    return false;
                }
            });


            view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderDialog.dismiss();
                }
            });

            dialogOrderButton = view.findViewById(R.id.dialog_tv_creatOrder);
            dialogOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectedService is still null when no type loaded, none matched serviceId,
                    // and none was tapped. In that case the user sees a "no service items" toast
                    // and the dialog closes.
                    if (selectedService == null) {
                        ToastUtil.showShort("暂无服务项目");
                        orderDialog.dismiss();
                    } else {
                        // The button is disabled so a second tap cannot send another order while
                        // this one is pending; submitOrder's callbacks turn it back on.
                        dialogOrderButton.setEnabled(false);
                        submitOrder();
                    }

                }
            });
            orderDialog.setContentView(view);
        } else if (serviceTypes.isEmpty()) {
            loadServiceTypes();
        }

        orderDialog.show();
        // The window width is set to the display width after every show, so the dialog spans the
        // whole screen width.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = orderDialog.getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        orderDialog.getWindow().setAttributes(layoutParams);
    }


    /**
     * 显示对话框中服务项目信息
     */
    private void showServiceType(ServiceTypeBean service) {
        // The image is loaded only when a URL is present; otherwise the previous picture stays in
        // place.
        if (!TextUtils.isEmpty(service.getImage()))
            ImageLoad.with(this, service.getImage(), dialogImage);
        dialogName.setText(TextUtils.isEmpty(service.getName()) ? "" : service.getName());
        dialogPrice.setText("¥" + service.getPrice());
        // submitOrder reads this to fill categoryId.
        selectedService = service;
    }

    /**
     * 获取对话框中服务分类
     */

    private void loadServiceTypes() {
        // Asks for the types under parentId. A successful non-empty list replaces serviceTypes,
        // and an empty or missing list leaves the old tags as they are. The entry whose id equals
        // serviceId is then preselected; for example, with ids ["5","7","9"] and serviceId "7",
        // index 1 is selected, shown in the header and stored as selectedService.
        JSONObject param = new JSONObject();
        param.put("command", "GetServiceThree");
        param.put("t_parent_id", parentId);
        VolleyRequestHelper.postJson(this, false, param, "getAuntService", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                // Drops any text before the first '{' so the rest parses as a JSON object; a reply
                // with no '{' is dropped like a failed request.
                if (!result.startsWith("{")) {
                    int start = result.indexOf("{");
                    if (start < 0) return;
                    result = result.substring(start);
                }
                JSONObject jsonObject = JSON.parseObject(result);
                String code = jsonObject.getString("code");
                if ("1".equals(code)) {
                    JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                    List<ServiceTypeBean> types = JSON.parseArray(data.getString("three_Service_Category"), ServiceTypeBean.class);

                    if (types != null && types.size() > 0) {
                        serviceTypes.clear();
                        serviceTypes.addAll(types);
                        // The adapter is refreshed before the preselection, so the selected index
                        // refers to tags that already exist.
                        tagAdapter.notifyDataChanged();

                        for (int i = 0; i < types.size(); i++) {
                            if (serviceId.equals(types.get(i).getId())) {
                                selectedPositions.clear();
                                selectedPositions.add(i);
                                tagAdapter.setSelectedList(selectedPositions);
                                showServiceType(serviceTypes.get(i));
                                break;
                            }
                        }
                    }
                } else if ("-10".equals(jsonObject.getString("code"))) {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                    SharedPreferencesUtil.setParams("sid", "");
                    SharedPreferencesUtil.setParams("isLogin", true);
                    startActivity(new Intent(ServiceIntroActivity.this, LoginActivity.class).putExtra("againLogin", "1"));
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }


            @Override
            public void onError(VolleyError error) {

                Log.e(logTag, error.toString());
                // Same retry rule as submitOrder: only the interrupted no-connection error resends
                // the request, and other errors are only logged.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())) {
                    loadServiceTypes();
                }
            }
        });
    }

    /**
     * Requests the user's default address with default set to "1" and keeps the first entry. The
     * label joins description and address with no separator, dropping empty parts, so "Home" and
     * "Road 3" become "HomeRoad 3". A code other than "1" is ignored without a message.
     */
    private void loadDefaultAddress() {
        JSONObject param = new JSONObject();
        param.put("command", "UserAddressDefault");
        param.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        param.put("default", "1");
        VolleyRequestHelper.postJson(this, false, param, "UserAddressDefault", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag, result);
                JSONObject json = JSON.parseObject(result);
                String code = json.getString("code");
                if ("1".equals(code)) {
                    JSONObject data = JSON.parseObject(json.getString("data"));
                    List<AddrBean> addressBeans = JSON.parseArray(data.getString("User_Address"), AddrBean.class);

                    if (addressBeans != null && addressBeans.size() > 0) {
                        address = addressBeans.get(0);
                        if (address != null) {
                            String detailAddr = address.getAddress();
                            String desc = address.getDescription();
                            tvAddr.setText((TextUtils.isEmpty(desc) ? "" : desc) +
                                    (TextUtils.isEmpty(detailAddr) ? "" : detailAddr));
                        }
                    }

                }

            }

            @Override
            public void onError(VolleyError error) {

                Log.e(logTag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }


    /**
     * 加载服务详情
     */
    private void loadServiceDetail() {
        // When there is no id, no request is made and the detail views keep their layout defaults.
        if (!TextUtils.isEmpty(serviceId)) {
            JSONObject param = new JSONObject();
            param.put("command", "ServiceCategoryDetailed");
            param.put("id", serviceId);
            VolleyRequestHelper.postJson(this, false, param, "getserdetail", new VolleyCallback() {
                @Override
                public void onSuccess(String result) {
                    Log.e(logTag, result);
                    JSONObject json = JSON.parseObject(result);
                    String code = json.getString("code");
                    if ("1".equals(code)) {
                        // The "data" string is parsed straight into ServiceDeatail; a null result
                        // leaves the page unchanged.
                        ServiceDeatail details = JSON.parseObject(json.getString("data"), ServiceDeatail.class);
                        if (details != null) {
                            showServiceDetail(details);
                        }

                    } else {
                        ToastUtil.showShort(json.getString("msg"));
                    }
                }

                @Override
                public void onError(VolleyError error) {

                    Log.e(logTag, error.toString());
                    ToastUtil.showShort("网络状况不佳，请重试。");
                }
            });
        }
    }

    /**
     * 显示详情信息
     */
    private void showServiceDetail(ServiceDeatail detail) {
        String image = detail.getImage();
        String name = detail.getName();
        String price = detail.getPrice();
        String average_score = detail.getAverage_score();
        String evaluate_num = detail.getEvaluate_num();
        String introduction = detail.getIntroduction();
        String details = detail.getDetails();
        // Stored for loadServiceTypes, which sends it as t_parent_id.
        parentId = detail.getParent_id();

        if (!TextUtils.isEmpty(image)) {
            ImageLoad.with(this, image, serImg);
        }

        tvName.setText(TextUtils.isEmpty(name) ? "" : name);
        // An empty price shows nothing, not a bare currency sign.
        tvPrice.setText(TextUtils.isEmpty(price) ? "" : "¥" + price);
        if (!TextUtils.isEmpty(average_score)) {
            // The score (1 to 5) is multiplied by 20 and truncated to a percentage, so "4.37"
            // gives 87.4 and then "87%". The rating bar gets the raw score.
            float score = Float.parseFloat(average_score);
            int percent = (int) (score * 20);    // 1-5 星  20%-100%
            tvFen.setText(percent + "%");
            ratingBar.setRating(score);
        } else {
            // Without a score the text reads 0% and the rating bar keeps its current value.
            tvFen.setText("0%");
        }

        tvRemarkNum.setText(TextUtils.isEmpty(evaluate_num) ? "" : evaluate_num + "人评价了此产品");

        if (!TextUtils.isEmpty(details)) {
            webViewIntro.setVisibility(View.VISIBLE);
            WebSettings webSetting = webViewIntro.getSettings();
            WindowManager wm = this.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;//得到屏幕宽度，像素
            int height = dm.heightPixels;//得到屏幕高度，像素
            Log.i("ww", "width=" + width + ",height=" + height);
            // Screens up to 720 px wide start at 95% scale and wider ones at 140%. SINGLE_COLUMN
            // then fits the HTML to the view width.
            if (width <= 720) {
                webViewIntro.setInitialScale(95);
            } else {
                webViewIntro.setInitialScale(140);
            }
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            //  加载、并显示html代码
            webViewIntro.loadDataWithBaseURL("", details, "text/html", "utf-8", "");
        } else {
            webViewIntro.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(introduction)) {
            listView.setVisibility(View.VISIBLE);
            // "[|]" is a character class matching a literal pipe, since a bare "|" would be read
            // as regex alternation. For example, "Clean|Dust|Mop" becomes three list rows.
            String[] split = introduction.split("[|]");
            introItems.clear();
            introItems.addAll(Arrays.asList(split));
            introAdapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the address picker is used, and a null Intent is ignored.
        if (resultCode == RESULT_OK && requestCode == AddrListActivity.REQUEST_ADD_ADDR) {
            if (data == null) return;
            address = (AddrBean) data.getSerializableExtra("address");
            if (address != null) {
                String detailAddr = address.getAddress();
                String desc = address.getDescription();
                // The label is built the same way as for the default address: description, then
                // address, with empty parts dropped.
                tvAddr.setText((TextUtils.isEmpty(desc) ? "" : desc) +
                        (TextUtils.isEmpty(detailAddr) ? "" : detailAddr));
            }
        }
    }
}
