/*
 * Lets the user pick one or more cancellation reasons from a list supplied by the caller, then
 * returns the ids of the chosen reasons. onCreate reads the list from the launching intent and
 * builds the adapter over it. Tapping a row toggles that row's checked state in the adapter. On
 * submit, the checked positions are mapped back to reason ids and joined with commas. The result
 * is put on the same launching intent and returned with RESULT_OK.
 */
package com.galbedex.homemarking.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.adapter.CancelReasonAdapter;
import com.galbedex.homemarking.model.CancelReasonBean;
import com.galbedex.homemarking.utils.ToastUtil;
import com.galbedex.homemarking.views.FullListView;

import java.util.ArrayList;
import java.util.Map;

public class OrderCancelActivity extends AppCompatActivity {

    /**
     * Reasons come from the launching intent's "reasons" extra. Adapter positions index straight
     * into this list, so the submit loop relies on the adapter keeping the same order.
     */
    private ArrayList<CancelReasonBean> reasons;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.order_cancel_listview)
    FullListView orderCancelListview;
    @BindView(R.id.ed_orther)
    EditText edOrther;
    @BindView(R.id.btn_sub)
    Button btnSub;
    private CancelReasonAdapter adapter;
    /**
     * The launching intent is kept so the result can be sent back on it, with its original extras
     * plus cancelReason.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);
        ButterKnife.bind(this);
        // loadReasons must run first, because setupViews hands the reasons list to the adapter.
        loadReasons();
        setupViews();
    }

    private void loadReasons() {
        intent = getIntent();
        reasons = intent.getParcelableArrayListExtra("reasons");
    }

    private void setupViews() {
        baseTitle.setText("选择取消理由");
        adapter = new CancelReasonAdapter(OrderCancelActivity.this, reasons);
        orderCancelListview.setAdapter(adapter);
        orderCancelListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                adapter.toggle(position);
            }
        });
        adapter.clearChecked();
    }

    @OnClick({R.id.btn_sub, R.id.base_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sub:
                // Each checked position appends a comma and then its id. For example, checks
                // {0:true, 1:false, 2:true} over ids 3, 5, 9 give ",3,9", and substring(1) below
                // drops the leading comma to leave "3,9".
                String reason = "";
                Map<Integer, Boolean> checks = adapter.getChecked();
                if (checks != null && checks.size() > 0) {
                    for (int i = 0; i < checks.size(); i++) {
                        if (checks.get(i)) {
                            reason = reason + "," + reasons.get(i).getId();
                        }
                    }
                }
                // An empty string here means no row was checked, so a toast asks the user to
                // choose and the screen stays open.
                if (TextUtils.isEmpty(reason.trim())) {
                    ToastUtil.showShort("请选择取消的理由");
                    return;
                }
                String cancelReason = reason.trim().substring(1);
                Log.e("tag",cancelReason);
                intent.putExtra("cancelReason", cancelReason);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.base_left:
                finish();
                break;
            default:
                break;
        }
    }

}
