/*
 * Shows a two-pane service catalogue: categories on the left and, on the right, either a grid of
 * hot services or a list of sub-types for the picked category. Loading runs as a chain.
 * loadHotImages fills the left list, then loadFirstTypes appends the big types, finds the entry
 * whose id matches the firstTypeId extra and fills the right pane for it. Tapping a left entry
 * repeats that last step for the tapped entry. The first and last positions show the hot grid
 * through loadHotServices; any other position loads sub-types through loadOtherTypes, which also
 * puts a recommended-services group on top.
 */
package com.galbedex.homemarking.ui.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.adapter.ServiceHotAdapter;
import com.galbedex.homemarking.adapter.ServiceOrtherAdapter;
import com.galbedex.homemarking.adapter.ServiceTypeAdapter;
import com.galbedex.homemarking.model.ServiceHotBean;
import com.galbedex.homemarking.model.ServiceOrtherBean;
import com.galbedex.homemarking.model.ServiceTypeBean;
import com.galbedex.homemarking.model.ThreeTypeBean;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AllServiceActivity extends AppCompatActivity implements View.OnClickListener {

    private String logTag = getClass().getSimpleName();

    private GridView hotGrid;
    private ListView leftList, rightList;
    private LinearLayout hotLayout;
    private ImageView rightImage;

    private ServiceHotAdapter hotAdapter;
    private ServiceTypeAdapter typeAdapter;
    private ServiceOrtherAdapter otherAdapter;

    private List<ServiceTypeBean> typeBeans = new ArrayList<>();
    private List<ServiceHotBean> hotBeans = new ArrayList<>();
    private List<ServiceOrtherBean> otherBeans = new ArrayList<>();

    /**
     * Id and image of the picked category; first taken from the intent, then from each tap on the
     * left list.
     */
    private String firstTypeId = "", firstTypeImage;
    /**
     * Index of the highlighted left entry; it stays 0 when no id matches, which shows the hot
     * grid.
     */
    private int selectedIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_service);
        initViews();
        loadHotImages();
        // The extras are read after the first request is sent; loadFirstTypes compares its reply
        // against the firstTypeId set here.
        readIntent();
    }

    private void readIntent() {
        firstTypeId = getIntent().getStringExtra("firstTypeId");
        firstTypeImage = getIntent().getStringExtra("firstTypeImg");
    }

    private void initViews() {
        findViewById(R.id.base_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.base_title)).setText("全部服务");
        rightImage = findViewById(R.id.right_img);
        leftList = findViewById(R.id.leftView);
        rightList = findViewById(R.id.rightView);

        hotLayout = findViewById(R.id.hot_lly);
        hotGrid = findViewById(R.id.right_gridView);

        typeAdapter = new ServiceTypeAdapter(this, typeBeans);
        leftList.setAdapter(typeAdapter);
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelectedPosition(position);
                firstTypeId = typeBeans.get(position).getId();
                firstTypeImage = typeBeans.get(position).getImage();
                // Kept so loadFirstTypes and this handler apply the same first-or-last rule.
                selectedIndex = position;
                // The first and the last entry show the hot-service grid, as on load; any other
                // index loads the sub-types of the clicked type.
                if(selectedIndex == 0 || selectedIndex == typeBeans.size()-1){
                    ImageLoad.with(AllServiceActivity.this,firstTypeImage,rightImage);
                    loadHotServices();
                }else{
                    ImageLoad.with(AllServiceActivity.this,firstTypeImage,rightImage);
                    loadOtherTypes(firstTypeId);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only base_left uses this listener, so any click here closes the screen.
        this.finish();
    }

    private void loadHotImages(){
        final JSONObject param = new JSONObject();
        param.put("command", "GetHotImage");
        VolleyRequestHelper.postJson(this, false, param, "GetHotImage", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(logTag,result);
                JSONObject json = JSON.parseObject(result);
                if("1".equals(json.getString("code"))){
                    // The list is cleared here and not in loadFirstTypes, so the hot-image
                    // categories come first and the big types are appended after them.
                    typeBeans.clear();
                    JSONObject data = JSON.parseObject(json.getString("data"));
                    List<ServiceTypeBean> beans = JSON.parseArray(data.getString("ServiceCategory"),ServiceTypeBean.class);
                    if(beans!=null&&beans.size()>0){
                        typeBeans.addAll(beans);
                        typeAdapter.notifyDataSetChanged();
                    }
                    // The big types are requested only after this reply comes back with code 1;
                    // any other code ends the chain without a message.
                    loadFirstTypes();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Retries only on this exact error text; any other error ends the chain and leaves
                // the left list as it was.
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())){
                    loadHotImages();
                }
            }
        });
    }

    private void loadFirstTypes() {
        JSONObject param = new JSONObject();
        param.put("command", "ServiceCategoryBigType");
        VolleyRequestHelper.postJson(this, false, param, "getFirstType", new VolleyCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e(logTag,json);
                JSONObject result = JSON.parseObject(json);
                    if("1".equals(result.getString("code"))){
                        JSONObject data = JSON.parseObject(result.getString("data"));
                        List<ServiceTypeBean> firstTypes = JSON.parseArray(data.getString("ServiceCategory"),ServiceTypeBean.class);
                        if(firstTypes!=null&&firstTypes.size()>0){
                            typeBeans.addAll(firstTypes);
                            typeAdapter.notifyDataSetChanged();
                        }
                        // The first matching id wins. Example: with five entries, a match at index
                        // 2 loads sub-types, while a match at index 4 (the last one) or no match
                        // at all shows the hot grid.
                        for(int i=0;i<typeBeans.size();i++){
                            if(firstTypeId.equals(typeBeans.get(i).getId())){
                                typeAdapter.setSelectedPosition(i);
                                selectedIndex = i;
                                leftList.setSelection(i);
                                break;
                            }
                        }
                        // Same first-or-last rule as the click handler.
                        if(selectedIndex == 0 || selectedIndex == typeBeans.size()-1){
                            ImageLoad.with(AllServiceActivity.this,firstTypeImage,rightImage);
                            loadHotServices();
                        }else{
                            ImageLoad.with(AllServiceActivity.this,firstTypeImage,rightImage);
                            loadOtherTypes(firstTypeId);
                        }

                    }else{
                        ToastUtil.showShort(result.getString("msg"));
                    }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag,error.toString());
                if ("com.android.volley.NoConnectionError: java.io.InterruptedIOException".equals(error.toString())){
                    loadFirstTypes();
                }
            }
        });
    }

    private void loadHotServices() {
        JSONObject param = new JSONObject();
        param.put("command", "GetHotService");
        VolleyRequestHelper.postJson(this, false, param, "gethotType", new VolleyCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e(logTag,json);
                JSONObject result = JSON.parseObject(json);
                if("1".equals(result.getString("code"))){
                        JSONObject data = JSON.parseObject(result.getString("data"));
                        List<ServiceHotBean> beans = JSON.parseArray(data.getString("hot_service"),ServiceHotBean.class);
                    // Cleared even when the reply has no list, so the grid empties instead of
                    // keeping old entries.
                    hotBeans.clear();
                    if(beans!=null&&beans.size()>0){
                        hotBeans.addAll(beans);
                    }

                    // Swaps panes only when the grid is hidden, so repeat calls leave visibility
                    // alone.
                    if(hotLayout.getVisibility() == View.GONE){
                        hotLayout.setVisibility(View.VISIBLE);
                        rightList.setVisibility(View.GONE);
                    }

                    // The adapter is built once on hotBeans; later replies refill that list and
                    // only notify.
                    if(hotAdapter == null){
                        hotAdapter = new ServiceHotAdapter(AllServiceActivity.this,hotBeans);
                        hotGrid.setAdapter(hotAdapter);
                    }else{
                        hotAdapter.notifyDataSetChanged();
                    }
                }else{
                    ToastUtil.showShort(result.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag,error.toString());
                // No retry here; the user only sees a toast.
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    /**
     * The parameter shadows the field.
     */
    private void loadOtherTypes(final String firstTypeId){
        JSONObject param = new JSONObject();
        param.put("command", "ServiceCategoryType");
        // Sends the parameter, which both callers pass as the current firstTypeId.
        param.put("id",firstTypeId);
        VolleyRequestHelper.postJson(this, false, param, "getOrtherType", new VolleyCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e(logTag,json);
                JSONObject result = JSON.parseObject(json);
                if("1".equals(result.getString("code"))){
                        JSONObject data = JSON.parseObject(result.getString("data"));
                    List<ServiceOrtherBean> beans = JSON.parseArray(data.getString("Service_Category"),ServiceOrtherBean.class);
                    // Cleared up front, so a missing or empty reply leaves the right list empty
                    // with no recommended group.
                    otherBeans.clear();
                    if(beans!=null&&beans.size()>0){
                        // Collects every third-level entry whose is_recommend is "1", from all
                        // sub-types, into one group placed first. Example: sub-types A and B with
                        // one flagged entry each give [推荐服务 (2 entries), A, B].
                        ServiceOrtherBean recommend = new ServiceOrtherBean();
                        recommend.setName("推荐服务");
                        List<ThreeTypeBean> recommendedTypes = new ArrayList<>();
                        for(int j = 0; j < beans.size(); j++){
                            List<ThreeTypeBean> threeTypes = beans.get(j).getThreelevel();
                            for(int k = 0;k < threeTypes.size(); k++){
                                if("1".equals(threeTypes.get(k).getIs_recommend())){
                                    recommendedTypes.add(threeTypes.get(k));
                                }
                            }
                            // Each sub-type is still added in reply order after the recommended
                            // group.
                            otherBeans.add(beans.get(j));
                        }
                        recommend.setThreelevel(recommendedTypes);
                        otherBeans.add(0,recommend);
                    }
                        // Swaps to the sub-type list only when it is hidden, mirroring
                        // loadHotServices.
                        if(rightList.getVisibility() == View.GONE){
                            rightList.setVisibility(View.VISIBLE);
                            hotLayout.setVisibility(View.GONE);
                        }
                        // The adapter is built once on otherBeans; later replies refill that list
                        // and notify.
                        if(otherAdapter == null){
                            otherAdapter = new ServiceOrtherAdapter(AllServiceActivity.this,otherBeans);
                            rightList.setAdapter(otherAdapter);
                        }else{
                            otherAdapter.notifyDataSetChanged();
                        }
                }else{
                    ToastUtil.showShort(result.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(logTag,error.toString());
                // As with the hot grid, an error is shown but not retried.
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }
}
