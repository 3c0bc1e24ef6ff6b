/*
 * Binds bank cards to list rows with the bank name, the card number, a card-type label and an
 * icon. The icon is loaded from the card's picture address or falls back to a bundled image. The
 * card type is not read from the data but inferred from the length of the card number.
 */
package com.galbedex.homemarking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.BankBean;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.views.circleview.CircleImageView;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;

public class BankAdapter extends BaseRecyclerAdapter<BankBean> {
    private Context context;
    public BankAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_bank;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, BankBean itemData) {
        CircleImageView img = getView(holder, R.id.item_img);
        TextView item_bank_name = getView(holder, R.id.item_bank_name);
        TextView item_bank_type = getView(holder, R.id.item_bank_type);
        TextView item_bank_num = getView(holder, R.id.item_bank_num);
        String card_num = itemData.getUser_bank_card();
        String pic = itemData.getPic();
        String card_name = itemData.getName();
        item_bank_num.setText(TextUtils.isEmpty(card_num) ? "" : card_num);
        // Numbers longer than 16 characters get the savings-card label and all others the
        // credit-card label. For example, a 19-digit number shows "储蓄卡" and a 16-digit one shows
        // "信用卡". An empty number clears the label, so a recycled row shows none.
        if (!TextUtils.isEmpty(card_num)) {
            if(card_num.length()>16){
                item_bank_type.setText("储蓄卡");
            }else{
                item_bank_type.setText("信用卡");
            }
        } else
            item_bank_type.setText("");
        item_bank_name.setText(TextUtils.isEmpty(card_name) ? "" : card_name);
        // An empty picture address falls back to the bundled icon, which also replaces any image
        // left from a reused row.
        if (!TextUtils.isEmpty(pic)) {
            ImageLoad.with(context, pic, img);
        } else {
            img.setImageResource(R.mipmap.mine_pic);
        }
    }
}
