/*
 * Hosts the app's bottom-tab shell: it swaps a home, service, order and profile fragment in one
 * container, starts device location, and routes customer-service notification taps. Startup runs
 * in a fixed order: views are bound, status bar height is read, the fragments and manager are
 * created, tab 0 is checked, any notification intent is handled, the unread-count listener is
 * registered, and location starts. The tab listener gates the order and profile tabs on a stored
 * session id, and the service tab launches the chat screen while the bar springs back to the last
 * real tab. Location fixes are written to shared preferences and pushed to the home fragment.
 * onDestroy unregisters the listener and stops location.
 */
package com.galbedex.homemarking.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.NetStateReceiver;
import com.galbedex.homemarking.application.AppConfig;
import com.galbedex.homemarking.ui.fragment.MainFragment;
import com.galbedex.homemarking.ui.fragment.MineFragment;
import com.galbedex.homemarking.ui.fragment.OrderFragment;
import com.galbedex.homemarking.ui.fragment.RecordFragment;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.main_bottom_rg)
    RadioGroup mainBottomRg;
    @BindView(R.id.main)
    LinearLayout main;

    /**
     * The four tab fragments are created once in initFragments and reused; currentFragment holds
     * whichever one switchFragment last showed, so the next switch can hide it.
     */
    private Fragment mainFragment, recordFragment, orderFragment, mineFragment, currentFragment;
    private FragmentManager fragmentManager;
    private String sid;
    /**
     * Timestamp of the last back press and the window in milliseconds within which a second press
     * exits.
     */
    long lastBackPressTime = 0, exitIntervalMillis = 1000;
    /**
     * Also used as the RadioGroup child index to re-check, so child 1 (the service tab) is never
     * stored here.
     */
    private int selectedTab = 0;//首页:0 订单:2 我的:3
    /**
     * Stays -1 when the platform dimension cannot be found; being static, it keeps the last value
     * read by any instance.
     */
    public static int statusBarHeight = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        readStatusBarHeight();
        // Must run before setupBottomTabs: checking tab 0 fires onCheckedChanged, which calls
        // switchFragment and needs fragmentManager already set.
        initFragments();
        setupBottomTabs();
        handleNotifyIntent();
        // Registered with true here and removed with false in onDestroy; the two calls must stay
        // paired.
        Unicorn.addUnreadCountChangeListener(unreadCountListener, true);
        startLocation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent first so handleNotifyIntent reads the new extras, not the
        // ones the activity was launched with.
        setIntent(intent);
        handleNotifyIntent();
    }

    public LocationClient locationClient = null;
    public LocationReceiver locationListener;

    private void startLocation() {
        // Uses the application context, so the client does not hold this activity; it is stopped
        // in onDestroy.
        locationListener = new LocationReceiver();
        locationClient = new LocationClient(AppConfig.getContext());
        //声明LocationClient类
        locationClient.setLocOption(getDefaultLocationClientOption());
        locationClient.registerLocationListener(locationListener);
        //注册监听函数
        locationClient.start();
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS, network and offline fix types are accepted; a null location or any other
            // type, such as an error result, is ignored.
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                double myLat = location.getLatitude();
                double myLng = location.getLongitude();
                String myCurAddr = location.getAddrStr();
                Log.e("定位信息", myLat + "==" + myLng + "===" + myCurAddr);
                // Coordinates are stored as strings by concatenating with an empty string, so
                // readers must parse them back to numbers.
                SharedPreferencesUtil.setParams("myLng", myLng + "");
                SharedPreferencesUtil.setParams("myLat", myLat + "");
                SharedPreferencesUtil.setParams("myCity", location.getCity());
                SharedPreferencesUtil.setParams("myCurAddr", myCurAddr);
                // mainFragment is set in initFragments before location starts, so this branch
                // normally runs and casts it to MainFragment to show the city.
                if (mainFragment != null) {
                    ((MainFragment) mainFragment).setCurCity(location.getCity());
                }
            }
        }
    }

    /**
     * 默认的定位参数
     *
     * @return LocationClientOption
     */
    private LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        //设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回百度经纬度坐标
        option.setCoorType("bd09ll");
        //需要地址信息
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        //设置定位同时是否需要返回位置语义化信息
        option.setIsNeedLocationDescribe(true);
        //设置是否需要返回位置POI信息
        option.setIsNeedLocationPoiList(true);
        //stop时结束定位服务进程
        option.setIgnoreKillProcess(false);
        //设置是否过滤GPS仿真请求
        option.setEnableSimulateGps(false);
        return option;
    }

    /**
     * 根据Resources信息读取状态栏高度
     */
    private void readStatusBarHeight() {
        // getIdentifier returns 0 when the resource is missing, which leaves statusBarHeight at
        // -1.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        Log.e("StatusBar", "状态栏-方法1:" + statusBarHeight);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rdb_index:
                selectedTab = 0;
                switchFragment(mainFragment);
                break;
            case R.id.rdb_foot:
                // 打开七鱼客服页面
                if (!Unicorn.isServiceAvailable()) {
                    ToastUtil.showShort("网络状况不佳，请重试。");
                } else {
                    switchFragment(recordFragment);
                    // 在线客服
                    Unicorn.openServiceActivity(this, "在线服务", new ConsultSource("https://kefu.example/", null, null));//url,title,custom
                }
                // 恢复之前选中的底部栏
                ((RadioButton) mainBottomRg.getChildAt(selectedTab)).setChecked(true);
                // Re-checking the remembered button makes the radio bar leave the service tab, and
                // the remembered fragment is shown again; for example, with selectedTab 2 the
                // order button is checked and orderFragment returns.
                if (selectedTab == 0) {//判断选中状态
                    switchFragment(mainFragment);
                } else if (selectedTab == 2) {
                    switchFragment(orderFragment);
                } else if (selectedTab == 3) {
                    switchFragment(mineFragment);
                }
                break;
            case R.id.rdb_order:
                // 登录判断
                sid = (String) SharedPreferencesUtil.getParams("sid", "");
                if (TextUtils.isEmpty(sid)) {//未登录提示
                    ToastUtil.showShort("请先登录");
                    ((RadioButton) mainBottomRg.getChildAt(selectedTab)).setChecked(true);
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                } else {//已登录切换界面
                    selectedTab = 2;
                    switchFragment(orderFragment);
                }

                break;
            case R.id.rdb_mine:
                // 登录判断
                sid = (String) SharedPreferencesUtil.getParams("sid", "");
                if (TextUtils.isEmpty(sid)) {
                    ToastUtil.showShort("请先登录");
                    ((RadioButton) mainBottomRg.getChildAt(selectedTab)).setChecked(true);
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                } else {//已登录切换界面
                    selectedTab = 3;
                    switchFragment(mineFragment);
                }
                break;
        }

    }

    private void setupBottomTabs() {
        mainBottomRg.setOnCheckedChangeListener(this);
        ((RadioButton) mainBottomRg.getChildAt(0)).setChecked(true);
        selectedTab = 0;
    }

    private void initFragments() {

        // Each fragment is added to the container only on its first switch, then shown and hidden
        // afterwards.
        mainFragment = new MainFragment();
        recordFragment = new RecordFragment();
        orderFragment = new OrderFragment();
        mineFragment = new MineFragment();
        fragmentManager = getSupportFragmentManager();
        switchFragment(mainFragment);

    }


    public static void openConsult(Context context, String preSendText, String clientCustomString, ProductDetail productDetail) {
        // Acts only when the chat SDK reports the service unavailable and the network flag is
        // false; it then fills an AlertDialog builder with a retry message and an OK button with
        // no handler, and it does nothing in every other case.
        if (!Unicorn.isServiceAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (!NetStateReceiver.networkAvailable) {
                builder.setMessage("网络状况不佳，请重试。");
                builder.setPositiveButton("确定", null);
            }
        }
    }

    private void switchFragment(Fragment fragment) {
        // Hides the current fragment and adds or shows the target in one transaction, so only one
        // tab fragment is visible at a time.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.frameLayout, fragment);
        } else {
            transaction.show(fragment);
        }
        // Every switch, including repeat switches to the same tab, pushes a back-stack entry.
        transaction.addToBackStack(null);//按返回键后返回上一个Fragment
        // Commits even after the state has been saved, so a switch triggered late in the lifecycle
        // does not throw, at the cost of the change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * 监听退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeated key events from a held button are ignored. Example: a press at 5000 ms stores
        // 5000 and shows the toast; a press at 5600 ms gives 600 < 1000 and finishes; a press at
        // 6200 ms instead restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) < exitIntervalMillis) {
                this.finish();
                return super.onKeyDown(keyCode, event);
            } else {
                lastBackPressTime = currentTime;
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                // Returns without calling super, so the first press does not close the activity.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 未读消息数变化时调用，当前不做处理
     *
     * @param count
     */
    private void handleUnreadCount(int count) {
    }

    /**
     * Forwards SDK unread-count changes to handleUnreadCount.
     */
    private UnreadCountChangeListener unreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int unreadCount) {
            handleUnreadCount(unreadCount);
        }
    };

    /**
     * 处理点击提醒消息跳转七鱼客服
     */
    private void handleNotifyIntent() {
        // Runs only when the notification extra is present; the intent is then swapped for an
        // empty one so a later call, for example from onNewIntent, does not handle the same
        // notification twice.
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            openConsult(this, null, null, null);
            // 推送事件完成,把notify_content清除
            setIntent(new Intent());
        }
    }

    @Override
    public void onDestroy() {
        Unicorn.addUnreadCountChangeListener(unreadCountListener, false);
        // locationClient is created in onCreate through startLocation, so it is set here.
        locationClient.stop();
        super.onDestroy();
    }

}
