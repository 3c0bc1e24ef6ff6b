/*
 * Lets the user fix a service address. onCreate finds the views, pre-fills the address text from
 * the "add" extra and starts a location client. The client's listener keeps latLng and the
 * position label current. The first accepted fix also replaces the address text when that fix
 * carries one. Confirm is accepted only once latLng is set and the trimmed address is non-empty.
 * onDestroy stops the client that onCreate started.
 */
package com.galbedex.homemarking.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.utils.ToastUtil;

/**
 * Picks the position of a service address: the device's location gives the coordinates and an
 * address text the user may edit. Confirm returns RESULT_OK with "latLng" (LatLng) and
 * "addressStr" (String). Extra "add" is the address shown until the first fix.
 */
public class MapActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edAddr;
    private TextView tvPosition;
    private LocationClient locationClient;
    /**
     * Null until the listener accepts a fix, and written only there. Confirm reads null as "not
     * located yet".
     */
    private LatLng latLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initViews();
        // Runs after initViews because the listener writes to edAddr and tvPosition.
        startLocation();
    }

    private void initViews() {
        findViewById(R.id.base_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.base_title)).setText("选择服务地址");
        edAddr = findViewById(R.id.ed_addr);
        tvPosition = findViewById(R.id.tv_position);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        String currentAddr = getIntent().getStringExtra("add");
        // A missing or empty extra leaves an empty field rather than the text "null".
        edAddr.setText(TextUtils.isEmpty(currentAddr) ? "" : currentAddr);
        tvPosition.setText("正在定位…");
    }

    private void startLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回百度经纬度坐标
        option.setCoorType("bd09ll");
        // Asks for the reverse-geocoded address, so getAddrStr and getCity can be filled for the
        // listener.
        option.setIsNeedAddress(true);
        // Built on the application context and kept in a field, so onDestroy can stop it.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only GPS, network and offline fixes are used. Any other type leaves latLng and
                // the label as they were.
                if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                    // The first fix also fills the address text; later ones only move the position.
                    if (latLng == null && !TextUtils.isEmpty(location.getAddrStr())) {
                        edAddr.setText(location.getAddrStr());
                        // Puts the cursor at the end of the filled text.
                        edAddr.setSelection(edAddr.getText().length());
                    }
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // With city "X" the label reads "X  39.9, 116.4"; an empty city leaves only
                    // the coordinates.
                    tvPosition.setText((TextUtils.isEmpty(location.getCity()) ? "" : location.getCity() + "  ")
                            + latLng.latitude + ", " + latLng.longitude);
                }
            }
        });
        locationClient.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.btn_sure:
                String address = edAddr.getText().toString().trim();
                // Location is checked first, so with no fix the user sees the wait message even if
                // the field is empty.
                if (latLng == null) {
                    ToastUtil.showShort("正在定位，请稍候");
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtil.showShort("请输入地址");
                } else {
                    // The address sent back is the trimmed field text, which may differ from the
                    // fix's address if the user edited it.
                    setResult(RESULT_OK, new Intent().putExtra("latLng", latLng).putExtra("addressStr", address));
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops updates so the listener no longer writes to this activity's views.
        locationClient.stop();
        super.onDestroy();
    }
}
