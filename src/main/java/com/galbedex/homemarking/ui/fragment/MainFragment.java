/*
 * Builds the home screen: a banner carousel, a rolling line of small-ad texts, a grid of service
 * categories, a grid of featured services and the latest customer evaluation. Each of these is
 * filled by its own JSON POST. onCreateView binds the views, wires the adapters and click
 * handlers, then calls loadData, and pulling the scroll view down calls loadData again. The list
 * fields back the adapters and widgets, and click handlers index into those same lists by
 * position. Taps open other screens, and each banner's target screen is chosen by the jump code it
 * carries.
 */
package com.galbedex.homemarking.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.maning.library.SwitcherView;
import com.galbedex.homemarking.R;
import com.galbedex.homemarking.VolleyUtil.VolleyCallback;
import com.galbedex.homemarking.VolleyUtil.VolleyRequestHelper;
import com.galbedex.homemarking.adapter.MainBtnAdapter;
import com.galbedex.homemarking.adapter.MainHotAdapter;
import com.galbedex.homemarking.adapter.RemarkAdapter2;
import com.galbedex.homemarking.model.BannerBean;
import com.galbedex.homemarking.model.MainBtnBean;
import com.galbedex.homemarking.model.MainHotBean;
import com.galbedex.homemarking.model.RemarkBean;
import com.galbedex.homemarking.model.SmallAd;
import com.galbedex.homemarking.ui.main.AllRemarkActivity;
import com.galbedex.homemarking.ui.main.AllServiceActivity;
import com.galbedex.homemarking.ui.main.AuntDetailActivity;
import com.galbedex.homemarking.ui.main.AuntListActivity;
import com.galbedex.homemarking.ui.main.CityDetailActivity;
import com.galbedex.homemarking.ui.main.CityStoreActivity;
import com.galbedex.homemarking.ui.main.SearchActivity;
import com.galbedex.homemarking.ui.main.ServiceIntroActivity;
import com.galbedex.homemarking.ui.main.ShowCouponActivity;
import com.galbedex.homemarking.ui.main.WebActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.views.FullGridView;
import com.galbedex.homemarking.views.FullListView;
import com.galbedex.homemarking.views.MyPullScrollView;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment{

    @BindView(R.id.btnGridView)
    FullGridView btnGridView;
    @BindView(R.id.main_pjListView)
    FullListView remarkListView;
    @BindView(R.id.hot_gridView)
    FullGridView hotGridView;
    @BindView(R.id.banner)
    BGABanner banner;

    @BindView(R.id.tv_curCity)
    TextView tvCurCity;
    @BindView(R.id.switcherView)
    SwitcherView switcherView;
    @BindView(R.id.main_search)
    View search;

    /**
     * Hosts pull-to-refresh; parent, stickyArea, movingArea and search are handed to it together
     * in setupSticky once the first layout is done.
     */
    @BindView(R.id.main_pullScroll)
    MyPullScrollView pullScrollView;//自定义下拉刷新Scrollview

    @BindView(R.id.first)
    ViewGroup parent;
    @BindView(R.id.xuanting_quyu)
    ViewGroup stickyArea;//悬停的区域
    @BindView(R.id.title_lly)
    View movingArea;//移动的区域


    /**
     * Created once in initAdapters; btnAdapter is shared by the category grid and the grid inside
     * btnDialog.
     */
    private MainHotAdapter hotAdapter;
    private RemarkAdapter2 remarkAdapter;
    private MainBtnAdapter btnAdapter;

    /**
     * Built on the first showBtnDialog call and reused after that.
     */
    private Dialog btnDialog;

    private String tag = "MainFragment";

    /**
     * The loaders change these lists in place rather than replacing the references, then notify
     * the matching adapter.
     */
    private List<MainHotBean> hotServices = new ArrayList<>();
    private List<RemarkBean> remarks = new ArrayList<>();
    private List<MainBtnBean> btns = new ArrayList<>();
    private List<SmallAd> smallAds = new ArrayList<>();
    private List<BannerBean> banners = new ArrayList<>();
    private List<String> bannerTexts = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null);
        // The @BindView fields stay null until this call, so it must come before initAdapters
        // touches any view.
        ButterKnife.bind(this, view);

        initAdapters();
        loadData();
        return view;
    }

    /**
     * Uses tvCurCity, so it works only after onCreateView has bound the views.
     */
    public void setCurCity(String city) {
        tvCurCity.setText(city);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, so a city saved under "myCity" elsewhere shows when the user comes
        // back; it is an empty string if nothing was saved.
        String city = (String) SharedPreferencesUtil.getParams("myCity", "");
        tvCurCity.setText(city);
    }

    //初始化配置
    private void initAdapters() {
        initPullScroll();//初始化下拉刷新
        initBanner();
        //按钮区
        btnAdapter = new MainBtnAdapter(getContext(), btns);
        btnGridView.setAdapter(btnAdapter);
        // The category grid gets a plain white background.
        btnGridView.setBackground(new ColorDrawable(Color.WHITE));
        //热门推荐
        hotAdapter = new MainHotAdapter(getContext(), hotServices);
        hotGridView.setAdapter(hotAdapter);
        //客户评价
        remarkAdapter = new RemarkAdapter2(getContext(), remarks);
        remarkListView.setAdapter(remarkAdapter);

        //点击事件
        btnGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped category passes its id and image to the service list screen; the dialog
                // grid does the same.
                Intent intent = new Intent(getContext(), AllServiceActivity.class);
                intent.putExtra("firstTypeId", btns.get(position).getId());
                intent.putExtra("firstTypeImg", btns.get(position).getImage());
                startActivity(intent);
            }
        });
        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ServiceIntroActivity.class);
                intent.putExtra("id", hotServices.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void initBanner() {
        banner.setAdapter(new BGABanner.Adapter<ImageView, BannerBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerBean model, int position) {
                // Glide shows the local banner image while loading and in place of a failed load.
                Glide.with(MainFragment.this).load(model.getPic())
                        .placeholder(R.mipmap.banner)
                        .error(R.mipmap.banner)
                        .centerCrop()
                        .dontAnimate()
                        .into(itemView);
            }
        });
        banner.setDelegate(new BGABanner.Delegate<ImageView, BannerBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, BannerBean model, int position) {
                // The position is used to index banners, the same list passed to banner.setData in
                // loadBanners.
                if (model != null)
                    handleBannerJump(banners.get(position).getJumping(), banners.get(position).getUrl_location());
            }
        });
    }

    /**
     *  banner跳转
     *
     0跳转到webview
     1跳转到阿姨详情  阿姨id
     2跳转到商家详情   商家id
     4跳转到优惠券详情  广告id
     */
    private void handleBannerJump(String jumping, String url_location) {
        // Any code other than "0", "1", "2" or "4", including null, matches no branch and no
        // screen opens.
        Log.i("ui","jumping="+jumping+",url_location="+url_location);
        if ("0".equals(jumping)) {
            startActivity(new Intent(getContext(), WebActivity.class).putExtra("url", url_location));
        } else if ("1".equals(jumping)) {
            startActivity(new Intent(getContext(), AuntDetailActivity.class).putExtra("admin_id", url_location));
        } else if ("2".equals(jumping)) {
            // The merchant id travels under the extra key "merchanId", spelled as it stands here.
            startActivity(new Intent(getContext(), CityDetailActivity.class).putExtra("merchanId", url_location));
        } else if ("4".equals(jumping)) {
            Intent intent = new Intent(getContext(), ShowCouponActivity.class);
            intent.putExtra("from", "mainBanner");
            intent.putExtra("advertisement_id", url_location);
            startActivity(intent);
        }
    }

    /**
     * 实现下拉刷新
     */
    private void initPullScroll() {
        // setupSticky runs from the first global layout, when view sizes are known. The listener
        // then removes itself so later layouts don't run the setup again.
        pullScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pullScrollView.setupSticky(stickyArea, parent, movingArea, search);
                pullScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        //设置下拉刷新类型
        pullScrollView.setHeaderProgressStyle("LineScaleIndicator");
        //下拉刷新事件
        pullScrollView.setRefreshListener(new MyPullScrollView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads all four sections, not just the one on screen.
                loadData();
            }
        });
    }


    @OnClick({2131689838, 2131689841, 2131689844, 2131689845, 2131689846, 2131689847, 2131689848, 2131689852,
            2131689840})
    public void onClick(View view) {
        // A bound view whose id matches none of these cases does nothing.
        switch (view.getId()) {
            case R.id.main_search:
                // The search screen receives three string extras: what to search, the caller and a
                // page marker.
                startActivity(new Intent(getContext(), SearchActivity.class).putExtra("searchWhitch","aunt").putExtra("from","MainTosearch").putExtra("biaoji","shouye"));
                break;
            case R.id.main_top_right://全部按钮
                showBtnDialog();
                break;
            case R.id.life_yy:
                startActivity(new Intent(getContext(), ShowCouponActivity.class));
                break;
            case R.id.life_aunt:
                startActivity(new Intent(getContext(), AuntListActivity.class));
                break;
            case R.id.life_city:
                startActivity(new Intent(getContext(), CityStoreActivity.class));
                break;
            case R.id.main_more_remark:
                startActivity(new Intent(getContext(), AllRemarkActivity.class));
                break;

        }
    }

    private void showBtnDialog() {
        // The dialog grid reuses btnAdapter, so it always lists the same btns as the main category
        // grid.
        if (btnDialog == null) {
            btnDialog = new Dialog(getContext(), R.style.MyDialog);
            btnDialog.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_main_btn, null));
            GridView gridView = btnDialog.findViewById(R.id.main_gridView);
            gridView.setAdapter(btnAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog is closed before the next screen starts, so it is not showing on
                    // return.
                    btnDialog.dismiss();
                    Intent intent = new Intent(getContext(), AllServiceActivity.class);
                    intent.putExtra("firstTypeId", btns.get(position).getId());
                    intent.putExtra("firstTypeImg", btns.get(position).getImage());
                    startActivity(intent);
                }
            });
        }
        // With no categories loaded yet, a fetch starts and the dialog opens empty. loadServices
        // fills btns and notifies btnAdapter, so the dialog grid updates when the reply arrives.
        if (btns != null && btns.size() > 0) {
            btnAdapter.notifyDataSetChanged();
        } else {
            loadServices();
        }

        btnDialog.show();
        // The attributes are changed after show(); only the width is set, to the full display
        // width, and the height is left as the dialog style gives it.
        Display display = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams params = btnDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        params.width = display.getWidth(); //宽度设置为屏幕
        btnDialog.getWindow().setAttributes(params);     //设置生效
    }


    /**
     * The four requests run side by side; loadServices, loadLastRemark and loadBanners each end
     * the refresh on an answer or a failure, so the first of them to end stops the indicator.
     */
    private void loadData() {
        loadSmallAds();
        loadBanners();
        loadServices();
        loadLastRemark();
    }

    private void loadSmallAds() {
        JSONObject object = new JSONObject();
        object.put("command", "GetSmallAd");

        VolleyRequestHelper.postJson(getContext(), false, object, "GetSmallAd", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(tag, response);
                //广告
                JSONObject object = JSON.parseObject(response);
                // Unlike the other loaders, this one clears smallAds on any "1" reply. An empty
                // small_ad list therefore gives the switcher an empty list and the rolling text
                // goes blank.
                if ("1".equals(object.getString("code"))) {
                    object = JSON.parseObject(object.getString("data"));
                    smallAds.clear();
                    List<SmallAd> smallsTmp = JSON.parseArray(object.getString("small_ad"), SmallAd.class);
                    ArrayList<String> stringList = new ArrayList<String>();
                    if (smallsTmp != null && smallsTmp.size() > 0) {
                        smallAds.addAll(smallsTmp);
                        for (int i = 0; i < smallAds.size(); i++) {
                            // The switcher shows only each ad's content text, in the order the
                            // server sent them.
                            stringList.add(smallAds.get(i).getContent());
                        }
                    }
                    switcherView.setResource(stringList);
                    switcherView.startRolling();
                } else {
                    ToastUtil.showShort(object.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    private void loadServices() {
        JSONObject object = new JSONObject();
        object.put("command", "GetHomePageService");
        VolleyRequestHelper.postJson(getContext(), false, object, "mainBtn", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(tag, response);
                // This loader, loadLastRemark and loadBanners all stop the refresh indicator, each
                // on success or error, whichever reply comes first.
                pullScrollView.finishRefresh();

                JSONObject object = JSON.parseObject(response);
                if ("1".equals(object.getString("code"))) {
                    object = JSON.parseObject(object.getString("data"));
                    //分类btn
                    List<MainBtnBean> btnsTemp = JSON.parseArray(object.getString("ServiceCategory"), MainBtnBean.class);
                    // Categories and featured services are checked on their own, so an empty
                    // category list keeps the old buttons while the featured services can still be
                    // replaced.
                    if (btnsTemp != null && btnsTemp.size() > 0) {
                        btns.clear();
                        btns.addAll(btnsTemp);
                        btnAdapter.notifyDataSetChanged();
                    }
                    //推荐服务
                    List<MainHotBean> hotsTemp = JSON.parseArray(object.getString("home_show_service"), MainHotBean.class);
                    if (hotsTemp != null && hotsTemp.size() > 0) {
                        hotServices.clear();
                        hotServices.addAll(hotsTemp);
                        hotAdapter.notifyDataSetChanged();
                    }

                } else {
                    ToastUtil.showShort(object.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                pullScrollView.finishRefresh();
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    private void loadLastRemark() {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("command","GetLastOneEvaluate");
        VolleyRequestHelper.postJson(getContext(), false, jsonObject, "mainRemark", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(tag, response);
                pullScrollView.finishRefresh();
                JSONObject object = JSON.parseObject(response);
                if ("1".equals(object.getString("code"))) {
                    object = JSON.parseObject(object.getString("data"));
                    //最后一条评论
                    RemarkBean lastRemark = JSON.parseObject(object.getString("lastOne"), RemarkBean.class);
                    // If the reply has no lastOne, the previously shown evaluation stays.
                    if (lastRemark != null ) {
                        remarks.clear();
                        remarks.add(lastRemark);
                        remarkAdapter.notifyDataSetChanged();
                    }
                    Log.e(tag,"评价=="+remarks.size());
                } else {
                    ToastUtil.showShort(object.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                pullScrollView.finishRefresh();
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }
    private void loadBanners() {
        JSONObject object=new JSONObject();
        object.put("command","CarouselDisplay");
        VolleyRequestHelper.postJson(getContext(), false, object, "banner", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(tag, response);
                pullScrollView.finishRefresh();
                JSONObject object = JSON.parseObject(response);
                //轮播图
                if ("1".equals(object.getString("code"))) {
                    // Banners sit directly under "data" as an array, while the other replies wrap
                    // their lists in a data object.
                    List<BannerBean> bannersTemp = JSON.parseArray(object.getString("data"), BannerBean.class);
                    // An empty or missing banner list keeps the old banners, so the click handler
                    // still indexes a list that matches what is shown.
                    if (bannersTemp != null && bannersTemp.size() > 0) {
                        banners.clear();
                        bannerTexts.clear();

                        banners.addAll(bannersTemp);
                        for (int i = 0; i < bannersTemp.size(); i++) {
                            bannerTexts.add(bannersTemp.get(i).getIllustrate());
                        }
                        // Only banners is given to the carousel; bannerTexts is filled alongside
                        // it from each banner's illustrate field.
                        banner.setData(banners,null);
                    }
                    Log.e(tag, banners.size() + "banner");
                } else {
                    ToastUtil.showShort(object.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the carousel keeps its current banners, and the refresh indicator is
                // stopped as in the success path.
                Log.e(tag, error.toString());
                pullScrollView.finishRefresh();
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }
}
