/*
 * Shows a paged list of helpers near the user, ordered by the sort chosen in the radio group,
 * inside a pull-to-refresh list. onCreate binds the views and restores the saved coordinates and
 * address. It then either loads page 1 with them or starts a Baidu location request, whose
 * listener saves the fix and reloads page 1. Each load posts the sort code, coordinates and page
 * to the server. loadAunts and its callbacks share the page counter and auntList, which the
 * adapter displays and item clicks index into. Refresh restarts at page 1, load-more asks for the
 * next page, and any sort change reloads page 1.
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
import com.galbedex.homemarking.adapter.AuntAdapter;
import com.galbedex.homemarking.application.AppConfig;
import com.galbedex.homemarking.model.AuntBean;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AuntListActivity extends AppCompatActivity implements PullRecyclerView.PullLoadMoreListener {
    /**
     * Log tag, the class's simple name.
     */
    private String tag = getClass().getSimpleName();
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

    private AuntAdapter adapter;
    /**
     * Backing list handed to the adapter; item clicks look helpers up in it by position, so it has
     * to match what is on screen.
     */
    private List<AuntBean> auntList = new ArrayList<>();
    /**
     * Sort code sent with every request: "1", "2" or "3" from the radio buttons, and set back to
     * "1" by each location fix.
     */
    private String sortType = "1";
    /**
     * Coordinates are kept as strings and sent as they are; they stay empty until restored from
     * preferences or set by a location fix.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Stays null until startLocation runs, which is why onDestroy and the location button test it.
     */
    public LocationClient locationClient = null;
    public LocationReceiver locationReceiver;
    /**
     * The page last asked for, from 1, stepped back when a later page fails; a() resets the page
     * to 1 and b() advances it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aunt_list);
        ButterKnife.bind(this);
        initViews();
        // Empty defaults mean nothing was saved by an earlier location fix.
        String oldLng = (String) SharedPreferencesUtil.getParams("myLng", "");
        String oldLat = (String) SharedPreferencesUtil.getParams("myLat", "");
        longitude = oldLng;
        latitude = oldLat;
        String curAddr = (String) SharedPreferencesUtil.getParams("myCurAddr", "");
        String shortCurAddr = null;
        // Only the display text is shortened, by dropping the first two characters; a saved
        // address of 7 characters shows its last 5.
        if (!curAddr.equals("")) {
            shortCurAddr = curAddr.substring(2 ,curAddr.length());
        }

        // Any one of the three values missing means locating first, and the listener issues the
        // load; otherwise the saved values are used at once.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || TextUtils.isEmpty(curAddr)) {//代表没有
            tvCurLocation.setText("正在定位...");
            startLocation();
        } else {//存在，直接请求
            tvCurLocation.setText("当前:"+shortCurAddr);
            loadAunts(1);
        }
    }

    private void initViews() {
        baseTitle.setText("全部阿姨");
        baseRight.setVisibility(View.VISIBLE);
        baseRightImg.setImageResource(R.mipmap.icon_search_green);
        loadAunts(1);
        initRecyclerView();

        // Every check change reloads page 1 with the new sort code; an id matching none of the
        // three buttons keeps the previous code.
        rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdb011) {
                    sortType = "1";

                } else if (checkedId == R.id.rdb022) {
                    sortType = "2";
                } else if (checkedId == R.id.rdb033) {
                    sortType = "3";
                }
                loadAunts(1);
            }
        });
    }

    /**
     * The address is requested because the listener both shows it and saves it for later launches.
     */
    private LocationClientOption createLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);   //设置定位模式
        option.setCoorType("bd09ll");               //返回的定位结果是百度经纬度
        option.setIsNeedAddress(true);              //设置是否需要地址信息
        option.setOpenGps(true);                    //设置是否使用gps
        option.setLocationNotify(true);             //设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);     //设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);      //设置是否需要POI结果
        option.setIgnoreKillProcess(false);         //设置是否在stop的时候杀死定位进程
        option.setEnableSimulateGps(false);         //设置是否需要过滤GPS仿真结果
        return option;
    }

    /**
     * Builds a new receiver and client on each call, and registers the receiver before starting so
     * that no fix is missed; fixes arrive in LocationReceiver.onReceiveLocation.
     */
    private void startLocation() {
        locationReceiver = new LocationReceiver();
        locationClient = new LocationClient(AppConfig.getContext()); //创建定位对象
        locationClient.setLocOption(createLocationOption());  //设置定位配置
        locationClient.registerLocationListener(locationReceiver);
        locationClient.start();
    }
    private void initRecyclerView() {
        pullView.setLinearLayout(false);//瀑布流
        pullView.setRefreshProgressStyle("LineScaleIndicator");
        pullView.setIsLoadMoreEnabled(true);
        // With load-more enabled, the pull view drives this activity's onRefresh and onLoadMore.
        pullView.setOnPullLoadMoreListener(this);
        pullView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AuntBean>() {
            @Override
            public void onItemClick(View view, int position, AuntBean data) {
                // Opens the detail screen with the tapped helper's id as the "admin_id" extra.
                startActivity(new Intent(AuntListActivity.this, AuntDetailActivity.class)
                        .putExtra("admin_id", auntList.get(position).getId()));
            }
        });

        adapter = new AuntAdapter(this);
        // The adapter is given auntList itself, the list that loadAunts later fills.
        adapter.setDatas(auntList);
        pullView.setAdapter(adapter);
    }


    /**
     * Clicks on these three views reach this method through the binding class.
     */
    @OnClick({R.id.base_right, R.id.img_location, R.id.base_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_right://进去搜索页面
                startActivity(new Intent(AuntListActivity.this, SearchActivity.class).putExtra("searchWhitch", "aunt"));
                break;
            case R.id.img_location:
                // An existing client is restarted; otherwise a new one is created and started.
                if (locationClient != null) {
                    locationClient.restart();
                } else {
                    startLocation();
                }

                tvCurLocation.setText("正在定位...");
                locationClient.start();
                break;
            case R.id.base_left:
                AuntListActivity.this.finish();
                break;
        }
    }

    @Override
    public void onRefresh() {//刷新
        // The list is emptied before the request, so only a page 1 that returns helpers refills
        // it.
        auntList.clear();
        page = 1;
        loadAunts(1);
    }

    @Override
    public void onLoadMore() {
        // From page 2, load-more asks for page 3; if that request fails, the counter goes back to
        // 2 and the next pull asks for 3 again.
        page++;
        loadAunts(page);
    }

    /**
     * The parameter shadows the field. The assignment records the page being asked for, while the
     * callbacks read the parameter captured for this request.
     */
    private void loadAunts(int page) {
        this.page = page;
        JSONObject params = new JSONObject();
        params.put("command", "HouseAdminAll");
        params.put("sortType", sortType);
        params.put("lat", latitude);
        params.put("lng", longitude);
        params.put("page", page);
        params.put("perPage", "6");
        // The server's reply goes to onSuccess as a raw string; a network or HTTP failure goes to
        // onError.
        VolleyRequestHelper.postJson(AuntListActivity.this, false, params, "allaunt", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(tag, result);
                // Ending the pull state before parsing stops the spinner even when the server
                // reports a failure code.
                pullView.setPullLoadMoreCompleted();
                JSONObject jsonObject = JSON.parseObject(result);
                // Only a "code" of "1" counts as success; any other code shows the server's "msg"
                // as a toast.
                if ("1".equals(jsonObject.getString("code"))) {//成功
                    // "data" is parsed again as an object, and its "details" array becomes the
                    // AuntBean list.
                    JSONObject dataObj = JSON.parseObject(jsonObject.getString("data"));
                    List<AuntBean> list = JSON.parseArray(dataObj.getString("details"), AuntBean.class);
                    for (int i=0; list != null && i<list.size(); i++){//输出下遍历后的信息
                        Log.i("inin", "返回的是"+ list.get(i).toString());
                    }
                    // An empty result leaves the current list unchanged; page 1 replaces it and
                    // later pages are appended.
                    if (list != null && list.size() > 0) {
                        if (page == 1) auntList.clear();
                        auntList.addAll(list);
                        adapter.setDatas(auntList);
                    }
                } else {
                    ToastUtil.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                pullView.setPullLoadMoreCompleted();
                // A failed later page is asked for again by the next load-more.
                if (page > 1) AuntListActivity.this.page = page - 1;
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The client exists only if startLocation ran, so it is stopped only then.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * An inner class, so a fix can update the activity's fields, label and list directly.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only GPS, network and offline fixes are used; a null or any other result type is
            // ignored, and the label keeps its "locating" text.
            if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation
                    || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation
                    || bdLocation.getLocType() == BDLocation.TypeOffLineLocation)) {
                double latitude = bdLocation.getLatitude(); //获取纬度信息
                double longitude = bdLocation.getLongitude();    //获取经度信息
                String addrStr = bdLocation.getAddrStr();    //获取地址信息
                // Same two-character cut as in onCreate, used only for display; the full address
                // is what gets saved. A fix without an address shows none.
                String shortCurAddr = addrStr == null ? "" : addrStr.substring(2 ,addrStr.length());
                Log.e("定位信息",latitude+"=="+longitude+"==="+addrStr);
                tvCurLocation.setText("当前:"+shortCurAddr);
                // The local doubles shadow the activity's fields, so the qualified names are
                // needed to update the coordinates that requests send.
                AuntListActivity.this.longitude = longitude+"";
                AuntListActivity.this.latitude = latitude+"";


                // Saved so the next onCreate can skip locating; the full address is stored, not
                // the shortened one.
                SharedPreferencesUtil.setParams("myLng", longitude);
                SharedPreferencesUtil.setParams("myLat", latitude);
                SharedPreferencesUtil.setParams("myCity", bdLocation.getCity());
                SharedPreferencesUtil.setParams("myCurAddr", addrStr);
                // Each fix resets the sort code to "1" and reloads page 1 with the new
                // coordinates.
                sortType = "1";
                loadAunts(1);
            }
        }
    }
}
