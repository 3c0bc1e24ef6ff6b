/*
 * Searches the server for aunts or stores matching the keyword typed in the edit box, and shows
 * the results in a pull list. The intent extras read in onCreate set the search type, and they
 * decide whether a spinner lets the user switch type. initView wires the adapter and item-click
 * handler for the starting type, and onItemSelected rewires both on a switch. A search starts from
 * the search button or, once text is present, from a pull-down. Stores can also page through
 * pull-up load more, with currentPage holding the last filled page. Each network callback ends the
 * pull state, refills the shared list and switches between the list and the no-data text.
 */
package com.galbedex.homemarking.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.galbedex.homemarking.adapter.AuntAdapter;
import com.galbedex.homemarking.adapter.CityStoreAdapter;
import com.galbedex.homemarking.model.AuntBean;
import com.galbedex.homemarking.model.CityStoreBean;
import com.galbedex.homemarking.utils.ToastUtil;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends AppCompatActivity implements TextWatcher, AdapterView.OnItemSelectedListener, PullRecyclerView.PullLoadMoreListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(R.id.base_title)
    TextView baseTitle;

    @BindView(R.id.search_pull)
    PullRecyclerView pullView;

    @BindView(R.id.ed_constent)
    EditText edContent;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.main_search_sp)
    Spinner spinner;

    /**
     * Both lists live as long as the activity and are given to the adapters through c(). They are
     * cleared and refilled in place rather than replaced; the click handlers use the tapped row,
     * which the adapters keep until they are given the lists again.
     */
    private List<AuntBean> auntList = new ArrayList<>();
    private List<CityStoreBean> cityStoreList = new ArrayList<>();
    private AuntAdapter auntAdapter;//阿姨列表的adapter
    private CityStoreAdapter cityStoreAdapter;//门店列表的adapter

    /**
     * Used as the Log tag for every response and error logged below.
     */
    private String tag = this.getClass().getSimpleName();
    private String searchType;//区分当前是搜索阿姨还是门店，aunt为阿姨，city为门店
    private String sourceFlag;//跳转到当前页面的标记
    /**
     * The last store page that returned at least one row; onLoadMore asks for the page after it.
     * It is set only on a non-empty reply: if page 1 fills and page 2 comes back empty, it stays
     * 1, so the next pull-up asks for page 2 again.
     */
    private int currentPage = 1;//当前页数
    /**
     * Only passed on to the AuntAdapter constructor.
     */
    private String fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come before initView, which uses the bound views right away.
        ButterKnife.bind(this);
        // The extras are read before initView because initView branches on searchType and
        // sourceFlag.
        readIntentExtras();
        initView();
    }

    /**
     * 获取传递过来的数据信息
     */
    private void readIntentExtras() {
        // A value other than "aunt" or "city", including a missing extra, gets no adapter or click
        // handler from initView; only a spinner choice sets one up.
        searchType = getIntent().getStringExtra("searchWhitch");
        fromPage = getIntent().getStringExtra("from");
        sourceFlag = getIntent().getStringExtra("biaoji");
    }

    private void initView() {
        // The spinner is made visible and wired only for sourceFlag "shouye"; otherwise the type
        // stays as the extra set it.
        if ("shouye".equals(sourceFlag)) {
            spinner.setVisibility(View.VISIBLE);
            // onItemSelected matches these labels by their text, not their position, so the two
            // must stay in step.
            String[] data = new String[]{"阿姨", "门店"};
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, data);
            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener(this);
        }

        pullView.setLinearLayout(false);
        pullView.setRefreshProgressStyle("LineScaleIndicator");//设置下拉刷新动画
        // Pull-down stays off until afterTextChanged sees non-blank text, so a refresh cannot
        // start from an empty box.
        pullView.setIsRefreshEnabled(false);
        // Load more is offered only for stores, because searchAunts sends no page number.
        if ("city".equals(searchType)) {
            pullView.setIsLoadMoreEnabled(true);
        } else {
            pullView.setIsLoadMoreEnabled(false);
        }
        // This one listener receives both onRefresh and onLoadMore.
        pullView.setOnPullLoadMoreListener(this);
        // The handlers open the tapped row, as the adapter shows it.
        if ("aunt".equals(searchType)) {
            pullView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AuntBean>() {
                @Override
                public void onItemClick(final View view, final int position, final AuntBean item) {
                    startActivity(new Intent(SearchActivity.this, AuntDetailActivity.class).putExtra("admin_id", item.getId()));
                }
            });
        } else if ("city".equals(searchType)) {
            pullView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CityStoreBean>() {
                @Override
                public void onItemClick(final View view, final int position, final CityStoreBean item) {
                    startActivity(new Intent(SearchActivity.this, CityDetailActivity.class).putExtra("merchanId", item.getId()));
                }
            });
        }
        //显示搜索结果
        if ("aunt".equals(searchType)) {
            // Each adapter is built once around the activity's own list, so later clear and addAll
            // calls on that list change what it shows.
            auntAdapter = new AuntAdapter(this, fromPage);
            auntAdapter.setDatas(auntList);
            pullView.setAdapter(auntAdapter);
        } else if ("city".equals(searchType)) {
            cityStoreAdapter = new CityStoreAdapter(this);
            cityStoreAdapter.setDatas(cityStoreList);
            pullView.setAdapter(cityStoreAdapter);
        }
        edContent.addTextChangedListener(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The keyword is trimmed, so a box holding only spaces also counts as empty. Ending the
        // pull here clears the pull state the gesture started.
        if (TextUtils.isEmpty(edContent.getText().toString().trim())) {
            ToastUtil.showShort("请输入搜索内容");
            pullView.setPullLoadMoreCompleted();
        } else {
            if ("aunt".equals(searchType)) {
                searchAunts();
            } else if ("city".equals(searchType)) {
                // A refresh always restarts at page 1, and a successful page-1 reply replaces the
                // whole store list.
                searchCityStores(1);
            }
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Asks for the page after the last filled one. For example, with currentPage 3 it requests
        // page 4.
        searchCityStores(currentPage + 1);
    }

    @OnClick({R.id.tv_search, R.id.base_left})
    public void onClick(View view) {
        // Both the search and back buttons empty the current type's list and notify the adapters
        // before the switch below. A search with a blank box therefore leaves an empty list and
        // shows only the toast.
        if ("aunt".equals(searchType)) {
            auntList.clear();
        } else if ("city".equals(searchType)) {
            cityStoreList.clear();
        }
        if (auntAdapter != null) {
            auntAdapter.notifyDataSetChanged();
        }
        if (cityStoreAdapter != null) {
            cityStoreAdapter.notifyDataSetChanged();
        }
        switch (view.getId()) {
            case R.id.tv_search:
                if (TextUtils.isEmpty(edContent.getText().toString().trim())) {
                    ToastUtil.showShort("请输入搜索内容");
                } else {
                    // The soft keyboard is hidden before the request is sent.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if ("aunt".equals(searchType)) {
                        searchAunts();
                    } else if ("city".equals(searchType)) {
                        searchCityStores(1);  //默认页数是第一页
                    }
                }
                break;
            case R.id.base_left:
                finish();
                break;
        }
    }

    /**
     * 搜索门店列表
     *
     * @param page 页码
     */
    private void searchCityStores(final int page) {
        // The request body carries the command, the trimmed keyword, and page and perPage as
        // strings; perPage "2" asks for two stores per page.
        JSONObject object = new JSONObject();
        object.put("command", "SearchMerchant");
        object.put("keyWord", edContent.getText().toString().trim());
        object.put("page", page + "");
        object.put("perPage", "2");
        VolleyRequestHelper.postJson(this, false, object, "search", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(tag, response);
                // The pull state ends before the reply is parsed, so it ends whatever code comes
                // back.
                pullView.setPullLoadMoreCompleted();
                // Page 1 replaces the list, and later pages append to it. For example, page 2 adds
                // its rows after those of page 1.
                if (page == 1) {
                    cityStoreList.clear();
                }
                JSONObject result = JSON.parseObject(response);
                // Only code "1" counts as success. Any other code shows the server's "msg" and
                // leaves the views as they were, though a page-1 reply has already emptied
                // cityStoreList above.
                if ("1".equals(result.getString("code"))) {
                    // "data" is read as a string and parsed again. Its "merchantList" field is
                    // then parsed as a JSON array of CityStoreBean.
                    JSONObject data = JSON.parseObject(result.getString("data"));
                    String merchantList = data.getString("merchantList");
                    List<CityStoreBean> stores = JSON.parseArray(merchantList, CityStoreBean.class);
                    // A null or empty array leaves both the list and currentPage unchanged.
                    if (stores != null && stores.size() > 0) {
                        cityStoreList.addAll(stores);
                        currentPage = page;
                    }
                    cityStoreAdapter.setDatas(cityStoreList);
                    // The no-data text depends on the whole list, not on this page. An empty page
                    // 3 still shows the rows from pages 1 and 2.
                    if (cityStoreList.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                        pullView.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        pullView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showShort(result.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                pullView.setPullLoadMoreCompleted();
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    /**
     * 搜索阿姨列表
     */
    private void searchAunts() {
        // Aunt search has no paging: every successful reply replaces the whole list.
        JSONObject object = new JSONObject();
        object.put("command", "SearchHome");
        object.put("keyWord", edContent.getText().toString().trim());
        VolleyRequestHelper.postJson(this, false, object, "search", new VolleyCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e(tag, response);
                pullView.setPullLoadMoreCompleted();
                JSONObject result = JSON.parseObject(response);
                if ("1".equals(result.getString("code"))) {
                    // The list is cleared only for code "1", so a failing reply keeps the previous
                    // aunts on screen.
                    auntList.clear();
                    JSONObject data = JSON.parseObject(result.getString("data"));
                    // The "details" string inside "data" is parsed as a JSON array of AuntBean.
                    String details = data.getString("details");
                    List<AuntBean> aunts = JSON.parseArray(details, AuntBean.class);
                    if (aunts != null && aunts.size() > 0) {
                        auntList.addAll(aunts);
                    }
                    auntAdapter.setDatas(auntList);
                    if (auntList.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                        pullView.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        pullView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showShort(result.getString("msg"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(tag, error.toString());
                pullView.setPullLoadMoreCompleted();
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, turning pull-down on or off to match whether the trimmed text is
        // empty.
        if (TextUtils.isEmpty(edContent.getText().toString().trim())) {
            pullView.setIsRefreshEnabled(false);
        } else {
            pullView.setIsRefreshEnabled(true);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the spinner's adapter being the ArrayAdapter<String> set in initView.
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) parent.getAdapter();
        String item = adapter.getItem(position);
        if ("阿姨".equals(item)) {
            edContent.setHint("搜索阿姨信息");
            searchType = "aunt";
            // The adapter is created here only if the screen started with the other type.
            // Otherwise it is reused, so rows found earlier for this type come back on a switch.
            if (auntAdapter == null) {
                auntAdapter = new AuntAdapter(this, fromPage);
                auntAdapter.setDatas(auntList);
            }
            // The adapter and the click listener are swapped together, so the item type a tap
            // delivers matches the adapter shown.
            pullView.setAdapter(auntAdapter);
            pullView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AuntBean>() {
                @Override
                public void onItemClick(final View view, final int position, final AuntBean item) {
                    startActivity(new Intent(SearchActivity.this, AuntDetailActivity.class).putExtra("admin_id", item.getId()));
                }
            });
        } else if ("门店".equals(item)) {
            edContent.setHint("搜索门店信息");
            searchType = "city";
            if (cityStoreAdapter == null) {
                cityStoreAdapter = new CityStoreAdapter(this);
                cityStoreAdapter.setDatas(cityStoreList);
            }
            pullView.setAdapter(cityStoreAdapter);
            pullView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CityStoreBean>() {
                @Override
                public void onItemClick(final View view, final int position, final CityStoreBean item) {
                    startActivity(new Intent(SearchActivity.this, CityDetailActivity.class).putExtra("merchanId", item.getId()));
                }
            });
        }
        // Only stores page, whichever type the screen started with.
        pullView.setIsLoadMoreEnabled("city".equals(searchType));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
