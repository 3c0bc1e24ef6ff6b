/*
 * Shows one month of wallet transactions, with that month's income and expenditure totals, loaded
 * from the server one page at a time. The month is kept in selectedDate as a four-digit year, a
 * dash and a two-digit month. initViews sets it to the current month, and confirming the
 * year/month wheel popup replaces it. loadPage posts a query for one page of ten rows, and its
 * callback either replaces walletDetails (page 1) or appends to it, then hands the list to the
 * adapter. Pull-to-refresh asks for page 1 and load-more asks for currentPage + 1.
 */
package com.galbedex.homemarking.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.galbedex.homemarking.adapter.WalletDetailAdapter;
import com.galbedex.homemarking.model.WalletDetailBean;
import com.galbedex.homemarking.ui.main.LoginActivity;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.utils.Tools;
import com.galbedex.homemarking.views.WheelView;
import com.zcolin.gui.pullrecyclerview.PullRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WalletDetailActivity extends AppCompatActivity implements PullRecyclerView.PullLoadMoreListener {
    private String logTag = getClass().getSimpleName();

    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.mx_date)
    TextView mxDate;//日期
    @BindView(R.id.mx_expend)
    TextView mxExpend;//支出
    @BindView(R.id.mx_income)
    TextView mxIncome;//收入
    @BindView(R.id.mxPullView)
    PullRecyclerView pullView;
    @BindView(R.id.wheel_year)
    WheelView wheelYear;//year
    @BindView(R.id.wheel_month)
    WheelView wheelMonth;//month
    @BindView(R.id.pop_time)
    RelativeLayout rllPopTime;
    /**
     * The one list the adapter is given; loadPage changes it in place and passes it back to the
     * adapter after each response with code "1".
     */
    private List<WalletDetailBean> walletDetails = new ArrayList<>();
    private ArrayList<String> yearOptions = new ArrayList<>();
    private ArrayList<String> monthOptions = new ArrayList<>();
    private String selectedDate = "";
    private WalletDetailAdapter walletAdapter;
    /**
     * Last page that returned at least one row. It only moves forward on a non-empty page, so
     * after an empty page the next load-more asks for the same page number again.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        ButterKnife.bind(this);
        initViews();

        // Runs after initViews, so selectedDate already holds the current month when the first
        // request is built.
        loadPage(1, selectedDate);
    }

    private void initViews() {
        baseTitle.setText("钱包明细");
        selectedDate = Tools.formatDateTime(new Date(System.currentTimeMillis()), "yyyy-MM");
        // The label swaps the dash for 年, so it shows the year followed by 年 and the bare month
        // digits.
        mxDate.setText(selectedDate.replace("-", "年"));
        Log.e(logTag,"TIME=="+selectedDate);

        initWheelData();

        pullView.setLayoutManager(new LinearLayoutManager(this));
        pullView.setLinearLayout(false);
        pullView.setRefreshProgressStyle("LineScaleIndicator");//设置刷新加载样式
        pullView.setIsLoadMoreEnabled(true); //是否可以上拉加载
        pullView.setOnPullLoadMoreListener(this);
        walletAdapter = new WalletDetailAdapter(this);
        walletAdapter.setDatas(walletDetails);

        pullView.setAdapter(walletAdapter);//初始化ADAPTER
        pullView.refreshWithPull();
    }

    private void initWheelData() {
        // 获取Calendar对象，规范写法
        Calendar cal = Calendar.getInstance();
        // 当前年
        int year = cal.get(Calendar.YEAR);
        // 当前月
        int month = cal.get(Calendar.MONTH) + 1;
        // Months run only from 1 up to the current month, e.g. with month 3 the options are 01月,
        // 02月, 03月. The zero padding keeps the month at two digits once the suffixes are stripped
        // in onClick.
        for (int i = 1; i <= month; i++) {
            if (i<10)
                monthOptions.add("0"+i + "月");
            else
                monthOptions.add(i + "月");
        }

        // Years run from 2014 up to the current year, one entry each.
        for (int i = 2014; i <= year; i++) {
            yearOptions.add(i + "年");
        }


        wheelYear.setData(yearOptions);
        wheelYear.setSelected(true);
        // Preselecting the last entry of each wheel makes the popup start on the current year and
        // month, matching selectedDate.
        wheelYear.setDefault(yearOptions.size() - 1);

        wheelMonth.setData(monthOptions);
        wheelMonth.setSelected(true);
        wheelMonth.setDefault(monthOptions.size() - 1);
    }

    @OnClick({R.id.base_left, R.id.mx_rili, R.id.pop_cancel, R.id.pop_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left:
                finish();
                break;
            case R.id.mx_rili:
                rllPopTime.setVisibility(View.VISIBLE);
                break;
            case R.id.pop_cancel:
                rllPopTime.setVisibility(View.GONE);
                break;
            case R.id.pop_sure:
                // Trace for year text YYYY年 and month text 07月: joined it is YYYY年07月; replacing 年
                // gives YYYY-07月; cutting at 月 leaves YYYY-07, the form loadPage sends as
                // change_time.
                selectedDate = wheelYear.getSelectedText() + wheelMonth.getSelectedText();
                mxDate.setText(selectedDate);

                selectedDate = selectedDate.replace("年", "-");
                selectedDate = selectedDate.substring(0, selectedDate.indexOf("月"));

                rllPopTime.setVisibility(View.GONE);

                // Page 1 clears the list, so the new month's rows replace the old ones instead of
                // being appended to them.
                loadPage(1, selectedDate);

                mxDate.setText(wheelYear.getSelectedText() + wheelMonth.getSelectedText());
                rllPopTime.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadPage(1, selectedDate);
    }

    @Override
    public void onLoadMore() {
        loadPage(currentPage + 1, selectedDate);
    }

    /**
     * The page number and the page size of 10 are sent as strings. The same date string is passed
     * with every page of a month, so load-more keeps paging the month that was last selected.
     */
    private void loadPage(final int page, final String date) {
        JSONObject jo = new JSONObject();
        jo.put("command", "UserPrepaidSerialDisplay");
        jo.put("sid", SharedPreferencesUtil.getParams("sid", ""));
        jo.put("change_time", date);//时间
        jo.put("perPage", "10");//分页 每页显示几条
        jo.put("page", page + "");//分页 页数

        VolleyRequestHelper.postJson(WalletDetailActivity.this, false, jo, "GetHouseAdmin", new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // Called first so the refresh or load-more indicator stops on every server reply,
                // whatever its code.
                pullView.setPullLoadMoreCompleted();//暂停刷新、加载
                Log.e(logTag, result);
                // The list is cleared before the reply code is checked, so a page-1 reply with any
                // code leaves the list empty unless it carries rows.
                if (page == 1) //刷新list先清空
                    walletDetails.clear();
                JSONObject outJo = JSON.parseObject(result);
                if ("1".equals(outJo.getString("code"))) {
                    JSONObject dataJo = JSON.parseObject(outJo.getString("data"));

                    String income = dataJo.getString("income");//收入
                    String expenditure = dataJo.getString("expenditure");//支出
                    String head_pic = dataJo.getString("head_pic");//头像
                    walletAdapter.setImageUrl(head_pic);
                    mxIncome.setText(TextUtils.isEmpty(income) ? "收入：¥0" : "收入：¥" + income);
                    // A leading minus sign on the expenditure is dropped for display, e.g.
                    // "-35.50" is shown as 35.50.
                    mxExpend.setText(TextUtils.isEmpty(expenditure) ? "支出：¥0" : "支出：¥" + (expenditure.startsWith("-") ? expenditure.substring(1) : expenditure));

                    List<WalletDetailBean> pageDetails = JSON.parseArray(dataJo.getString("Serial"), WalletDetailBean.class);

                    // A null or empty Serial array adds nothing and leaves currentPage where it
                    // was.
                    if (pageDetails != null && pageDetails.size() > 0) {
                        walletDetails.addAll(pageDetails);
                        currentPage = page;
                    }
                    walletAdapter.setDatas(walletDetails);
                }else if ("-10".equals(outJo.getString("code"))){
                    ToastUtil.showShort(outJo.getString("msg"));
                    SharedPreferencesUtil.setParams("sid","");
                    SharedPreferencesUtil.setParams("isLogin",true);
                    startActivity(new Intent(WalletDetailActivity.this, LoginActivity.class).putExtra("againLogin","1"));
                }
                else
                    ToastUtil.showShort(outJo.getString("msg"));
            }

            @Override
            public void onError(VolleyError error) {
                // On a network error the list and currentPage stay as they were; only the
                // indicator stops and a toast is shown.
                pullView.setPullLoadMoreCompleted();
                Log.e(logTag, error.toString());
                ToastUtil.showShort("网络状况不佳，请重试。");
            }
        });
    }

}
