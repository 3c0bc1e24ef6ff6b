/*
 * Renders wallet transaction rows in a pull-to-refresh RecyclerView adapter. Each row shows one
 * shared avatar, a description, a time and an amount colored by its sign. The base class inflates
 * item_wallet_detail for every view type and calls setUpData to bind each model to its holder.
 */
package com.galbedex.homemarking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.WalletDetailBean;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.views.circleview.CircleImageView;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;

public class WalletDetailAdapter extends BaseRecyclerAdapter<WalletDetailBean> {

    private Context context;
    /**
     * One avatar URL serves all rows. setImageUrl does not refresh bound rows, so it must be set
     * before data is bound, or the rows must be rebound to pick it up.
     */
    private String imageUrl;

    public WalletDetailAdapter(Context context) {
        this.context = context;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_wallet_detail;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, WalletDetailBean model) {
        CircleImageView itemImg = getView(holder, R.id.item_img);
        TextView itemDesc = getView(holder, R.id.item_desc);
        TextView itemTime = getView(holder, R.id.item_time);
        TextView itemMoney = getView(holder, R.id.item_money);
        String desc = model.getDesc();
        String amount = model.getAmount();
        String change_time = model.getChange_time();
        itemDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        itemTime.setText(TextUtils.isEmpty(change_time) ? "" : change_time);
        // An empty or unset URL falls back to the mine_pic resource, which also replaces an avatar
        // left in a recycled holder.
        if (TextUtils.isEmpty(imageUrl)) {
            itemImg.setImageResource(R.mipmap.mine_pic);
        } else {
            ImageLoad.with(context, imageUrl, itemImg);
        }
        if (!TextUtils.isEmpty(amount)) {
            // Only a leading plus sign selects green: "+10.00" is green, while "-5.00" and "10.00"
            // are black. The text is shown unchanged.
            if (amount.startsWith("+")) {
                itemMoney.setTextColor(context.getResources().getColor(R.color.sgreen));
            } else {
                itemMoney.setTextColor(context.getResources().getColor(R.color.black));
            }
            itemMoney.setText(amount);
        } else {
            // The color is reset in the empty case too, because a recycled holder may still carry
            // green from a credit row.
            itemMoney.setTextColor(context.getResources().getColor(R.color.black));
            itemMoney.setText("");
        }
    }
}
