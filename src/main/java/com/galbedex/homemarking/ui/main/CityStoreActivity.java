/*
 * Shows a paged list of stores near the user's position, in one of three sort orders picked in a
 * radio group. On creation it reads a cached latitude, longitude and address from preferences. If
 * any of the three is empty, it starts Baidu location and waits for a fix; otherwise it loads page
 * 1 at once. Every load goes through loadMerchantList, which posts the sort, the position and the
 * page as JSON and fills storeList, the list object given to the adapter. Pull-to-refresh, a new
 * sort and a new fix all restart at page 1, while load-more steps pageNumber up by one page.
 */
package com.galbedex.homemarking.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.adapter.CityStoreAdapter;
import com.galbedex.homemarking.application.AppConfig;
import com.galbedex.homemarking.model.CityStoreBean;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市门店页
 */
public class CityStoreActivity extends AppCompatActivity implements PullRecyclerView.PullLoadMoreListener {
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.base_right_img)
    ImageView baseRightImg;
    @BindView(R.id.base_right)
    LinearLayout baseRight;
    @BindView(R.id.rdg)
    RadioGroup rdg;
    @BindView(R.id.tv_location)
    TextView tvCurLocation;
    @BindView(R.id.img_location)
    ImageView imgLocation;
    @BindView(R.id.pullView)
    PullRecyclerView pullView;
    /**
     * Log tag for request results and errors, taken from the runtime class name.
     */
    private String tag = this.getClass().getSimpleName();
    /**
     * The one list object handed to the adapter: a refresh or a page-1 result clears it in place,
     * and later pages are appended to it.
     */
    private List<CityStoreBean> storeList = new ArrayList<>();
    private CityStoreAdapter adapter;
    /**
     * Sort code sent with each request, "1", "2" or "3" for the three radio buttons; a new
     * location fix sets it back to "1".
     */
    private String sortType = "1";
    /**
     * Position sent as lat and lng; both stay empty strings until they are read from preferences
     * or set from a fix.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Stays null until startLocating runs; the location button and onDestroy both check it before
     * use.
     */
    public LocationClient locationClient = null;
    public BaiduLocationListener locationListener;
    /**
     * The page last asked for: 1 after a refresh, a new sort or a new position; load-more raises it
     * and a failed request lowers it again.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_store);
        ButterKnife.bind(this);
        initViews();

        // A previous position is reused only when all three cached values are non-empty; any empty
        // one starts a fresh fix instead.
        longitude = (String) SharedPreferencesUtil.getParams("myLng", "");
        latitude = (String) SharedPreferencesUtil.getParams("myLat", "");
        String myCurAddr = (String) SharedPreferencesUtil.getParams("myCurAddr", "");
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || TextUtils.isEmpty(myCurAddr)) {
            tvCurLocation.setText("正在定位...");
            startLocating();
        } else {
            tvCurLocation.setText("当前:" + myCurAddr);
            loadMerchantList(1);//拿到定位就直接获取门店数据
        }
    }

    private void initViews() {
        baseTitle.setText("城市门店");

        baseRight.setVisibility(View.VISIBLE);
        baseRightImg.setImageResource(R.mipmap.icon_search_green);

        tvCurLocation.setText("正在定位...");

        initPullView();

        // Each change of sort reloads from page 1 with the position already held; an id other than
        // the three buttons keeps the old sortType but still reloads.
        rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdb01) {
                    sortType = "1";
                } else if (checkedId == R.id.rdb02) {
                    sortType = "2";
                } else if (checkedId == R.id.rdb03) {
                    sortType = "3";
                }
                loadMerchantList(1);//切换排序重新获取门店信息
            }
        });
    }

    //配置定位参数
    private LocationClientOption createLocationOption() {
        // Address output is switched on so the listener can show getAddrStr in the location label.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//返回的定位结果坐标系
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        return option;
    }

    /**
     * 开启定位
     */
    private void startLocating() {
        //定位监听
        locationListener = new BaiduLocationListener();
        // The client is built on the context from AppConfig rather than on this activity.
        locationClient = new LocationClient(AppConfig.getContext());
        locationClient.setLocOption(createLocationOption());
        //注册监听
        locationClient.registerLocationListener(locationListener);
        // Results arrive in BaiduLocationListener.onReceiveLocation, which starts the first store
        // load when no cached position existed.
        locationClient.start();
    }

    private void initPullView() {
        pullView.setLinearLayout(false);
        pullView.setRefreshProgressStyle("LineScaleIndicator");
        pullView.setIsLoadMoreEnabled(true);
        pullView.setOnPullLoadMoreListener(this);
        pullView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CityStoreBean>() {
            @Override
            public void onItemClick(View v, int position, CityStoreBean item) {
                // Opens the tapped row as the adapter shows it; storeList is empty while a refresh
                // is on its way.
                startActivity(new Intent(CityStoreActivity.this, CityDetailActivity.class).putExtra("merchanId", item.getId()));//传递商家ID到详情页
            }
        });
        adapter = new CityStoreAdapter(this);
        adapter.setDatas(storeList);
        pullView.setAdapter(adapter);
        pullView.setRefreshing(true);//初始加载需要主动刷新一次
    }

    /**
     * 百度定位监听类
     */
    public class BaiduLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result is dropped, as is any type other than the three accepted below, so the
            // label keeps showing the locating text.
            if (location == null) {
                return;
            }
            //定位成功
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                String myCurAddr = location.getAddrStr();
                Log.e("定位信息", lat + "==" + lng + "===" + myCurAddr);
                tvCurLocation.setText("当前:" + myCurAddr);
                // The doubles become strings, so 31.2 is sent as "31.2", the same string form as
                // the cached values.
                longitude = lng + "";
                latitude = lat + "";
                // The sort resets to "1" and the list reloads from page 1 for the new position.
                sortType = "1";
                loadMerchantList(1);//拿到定位先获取对应门店信息
            }
        }
    }

    @OnClick({R.id.img_location, R.id.base_right, R.id.base_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.base_right:
                startActivity(new Intent(this, SearchActivity.class).putExtra("searchWhitch", "city"));
                break;
            case R.id.img_location:
                // Tapping the location icon restarts an existing client and only builds a new one
                // when none was created yet; the label then shows the locating text until a fix
                // arrives.
                if (locationClient != null) {
                    locationClient.restart();
                } else {
                    startLocating();
                }
                tvCurLocation.setText("正在定位...");
                break;
        }
    }

    @Override
    public void onRefresh() {//下拉刷新
        // The shared list is emptied before the request goes out, so rows come back only when the
        // response calls setDatas.
        storeList.clear();
        loadMerchantList(1);
    }

    @Override
    public void onLoadMore() {//加载更多
        // Example: after pages 1 and 2 have loaded, pageNumber is 2, so this asks for page 3.
        pageNumber++;
        loadMerchantList(pageNumber);
    }

    /**
     * 门店列表
     */
    private void loadMerchantList(int page) {
        // Keeping pageNumber equal to the page being requested lets onLoadMore continue from here
        // after any page-1 reload.
        pageNumber = page;
        // The body carries the command, the sort and the position as strings, the page as a number
        // and a fixed page size of six.
        JSONObject map = new JSONObject();
        map.put("command", "GetMerchantList");
        map.put("sortType", sortType);
        map.put("lat", latitude);
        map.put("lng", longitude);
        map.put("page", page);
        map.put("perPage", "6");
        VolleyRequestHelper.postJson(CityStoreActivity.this, false, map, "allmendian", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(tag, result);
                // The pull state ends before the code is checked, so the spinner stops on success
                // and on a server-side failure alike.
                pullView.setPullLoadMoreCompleted();
                JSONObject resultObject = JSON.parseObject(result);
                String code = resultObject.getString("code");
                // Only code "1" counts as success; any other code shows the server's msg text as a
                // toast.
                if ("1".equals(code)) {
                    // data arrives as a JSON string and is parsed a second time to reach
                    // merchantList.
                    JSONObject data = JSON.parseObject(resultObject.getString("data"));
                    List<CityStoreBean> cityStoreList = JSON.parseArray(data.getString("merchantList"), CityStoreBean.class);
                    // A null or empty merchantList leaves the current list as it is; page 1
                    // replaces it and later pages are appended.
                    if (cityStoreList != null && cityStoreList.size() > 0) {
                        if (page == 1) storeList.clear();
                        storeList.addAll(cityStoreList);
                        adapter.setDatas(storeList);
                    }
                } else {
                    ToastUtil.showShort(resultObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                pullView.setPullLoadMoreCompleted();
                // The failed page is asked for again by the next load-more.
                pageNumber = page - 1;
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if location was started, so it is stopped only then.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

}
