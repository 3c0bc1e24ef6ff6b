/*
 * Binds address entries to rows of a pull-to-refresh recycler list, showing the combined address
 * text, the contact line and a default-address marker. Each row's edit and delete buttons carry
 * the row's AddrBean as their view tag. Their click handlers pass that bean to the hosting
 * AddrListActivity: edit opens CreatAddrActivity for a result, and delete asks the activity to
 * show its delete dialog for the bean's id. The adapter therefore assumes its Context is an
 * AddrListActivity.
 */
package com.galbedex.homemarking.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.AddrBean;
import com.galbedex.homemarking.ui.mine.AddrListActivity;
import com.galbedex.homemarking.ui.mine.CreatAddrActivity;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;

public class AddrAdapter extends BaseRecyclerAdapter<AddrBean> {
    /**
     * Both click handlers cast this to AddrListActivity, so the adapter must be built with that
     * activity.
     */
    private Context context;

    public AddrAdapter(Context context) {
        this.context = context;
    }

    @Override

    public int getItemLayoutId(int viewType) {
        return R.layout.item_addr;
    }

    @Override

    public void setUpData(CommonHolder holder, int position, int viewType, AddrBean itemData) {
        TextView tv_addr = getView(holder, R.id.item_addr);
        TextView tv_tel = getView(holder, R.id.item_tel_name);
        LinearLayout llly_edit = getView(holder, R.id.item_edit_addr);
        ImageView img_default = getView(holder, R.id.img_default);
        LinearLayout llly_del = getView(holder, R.id.item_del_addr);
        // The bean is tagged again on every bind, so the listeners read the row's current item
        // even after the holder is recycled to another position.
        llly_edit.setTag(itemData);
        llly_del.setTag(itemData);
        String addr = itemData.getAddress();
        String description = itemData.getDescription();
        String mobile = itemData.getMobile();
        String name = itemData.getConsignee();
        String gender = itemData.getUser_gender();
        String isDefault = itemData.getIs_default();
        // Only "2" picks the female title; any other value, null included, gets the male title.
        String genderLabel = "2".equals(gender) ? "女士" : "先生";
        // Null or empty parts become "", so the text never shows "null". The description goes
        // before the address with no separator.
        tv_addr.setText((TextUtils.isEmpty(description) ? "" : description) + (TextUtils.isEmpty(addr) ? "" : addr));
        tv_tel.setText((TextUtils.isEmpty(name) ? "" : name) + genderLabel + (TextUtils.isEmpty(mobile) ? "" : mobile));
        if ("1".equals(isDefault)) {
            img_default.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so every row lines up the same
            // way.
            img_default.setVisibility(View.INVISIBLE);
        }
        llly_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddrBean addrBean = (AddrBean) v.getTag();
                // The edit screen receives the bean under "addrbean" plus an isEdit flag of true,
                // and its result comes back with request code REQUEST_ADD_ADDR.
                Intent intent = new Intent(context, CreatAddrActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("addrbean", addrBean);
                ((AddrListActivity) context).startActivityForResult(intent, AddrListActivity.REQUEST_ADD_ADDR);
            }
        });

        llly_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddrBean addrBean = (AddrBean) v.getTag();
                ((AddrListActivity) context).showDeleteDialog(addrBean.getId());
            }
        });
    }
}
