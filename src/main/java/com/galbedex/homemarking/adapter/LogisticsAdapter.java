/*
 * Shows shipment tracking steps, each with its time and remark text. The row at position 0 gets
 * the green marker and every other row the gray one, so the first entry in the list is the
 * highlighted one.
 */
package com.galbedex.homemarking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.LogisticsBean;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;

public class LogisticsAdapter extends BaseRecyclerAdapter<LogisticsBean> {
    Context context;

    public LogisticsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_logistics;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, LogisticsBean itemData) {

        ImageView item_img_sgreen = getView(holder,R.id.item_img_sgreen);
        ImageView item_img_gray = getView(holder,R.id.item_img_gray);
        TextView item_content = getView(holder,R.id.item_content);
        TextView item_time = getView(holder,R.id.item_time);
        // Both markers are set on every bind. A holder first used at position 0 may be reused
        // further down the list and would otherwise keep the green marker.
        if(position==0){
            item_img_sgreen.setVisibility(View.VISIBLE);
            item_img_gray.setVisibility(View.GONE);
        }else{
            item_img_sgreen.setVisibility(View.GONE);
            item_img_gray.setVisibility(View.VISIBLE);
        }
        String time = itemData.getAdd_time();
        String remarks = itemData.getRemarks();
        // A null or empty remark or time becomes "", so a recycled row does not keep old text.
        item_content.setText(TextUtils.isEmpty(remarks)?"":remarks);
        item_time.setText(TextUtils.isEmpty(time)?"":time);
    }
}
