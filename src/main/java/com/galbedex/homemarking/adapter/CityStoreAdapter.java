/*
 * Binds store entries to list rows: name, address, a star rating with its numeric score, the count
 * of orders taken, a cover image and one chip per service item. The rating is derived from
 * average_score the same way as in the worker list. Chips are rebuilt in code on each bind.
 */
package com.galbedex.homemarking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.CityStoreBean;
import com.galbedex.homemarking.utils.ImageLoad;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class CityStoreAdapter extends BaseRecyclerAdapter<CityStoreBean> {
    private Context context;

    public CityStoreAdapter(Context context) {
        this.context = context;
    }

    @Override

    public int getItemLayoutId(int viewType) {
        return R.layout.item_city_store;
    }

    @Override

    public void setUpData(CommonHolder holder, int position, int viewType, CityStoreBean itemData) {
        ImageView img = getView(holder, R.id.item_img);
        TextView tv_name = getView(holder, R.id.item_name);
        RatingBar item_rating = getView(holder, R.id.item_rating);
        TextView item_fen = getView(holder, R.id.tv_fen);
        TextView item_num = getView(holder, R.id.tv_num);
        TextView tv_addr = getView(holder, R.id.item_addr);
        LinearLayout tagLayout = getView(holder, R.id.item_lly_lable);
        String name = itemData.getDomestic_name();
        String addr = itemData.getDomestic_address();
        String average_score = itemData.getAverage_score();//均分
        String service_num = itemData.getService_num();
        List<String> services = itemData.getService_array();//服务项目
        float score = 0;
        if (!TextUtils.isEmpty(average_score)) {
            // Multiplying by 100 and dividing by 20 is the same as multiplying by 5, so "0.8"
            // gives 4.0 on the bar. A non-numeric string makes parseFloat throw
            // NumberFormatException, while an empty or null string leaves 0.
            score = Float.parseFloat(average_score) * 100f / 20f;
        }
        tv_name.setText(TextUtils.isEmpty(name) ? "" : name);
        tv_addr.setText(TextUtils.isEmpty(addr) ? "" : addr);
        item_rating.setRating(score);
        // The "0.0" pattern always prints one integer digit and one decimal digit, so 4.0 shows
        // "4.0" and no score shows "0.0".
        item_fen.setText(new DecimalFormat("0.0").format(score));
        // A missing count shows zero orders rather than an empty label; for example, "12" shows
        // "已接12单".
        item_num.setText(TextUtils.isEmpty(service_num) ? "已接0单" : ("已接" + service_num + "单"));
        String imgStr = itemData.getImage();
        if (!TextUtils.isEmpty(imgStr)) {
            ImageLoad.with(context, imgStr, img);
        } else {
            // Every branch sets an image, so a recycled row never keeps the previous store's
            // picture.
            img.setImageResource(R.mipmap.img_hot);
        }
        // Old chips are removed first. Holders are reused, so skipping this would append the new
        // chips after those of an earlier row.
        tagLayout.removeAllViews();
        if (services!=null && services.size() > 0) {
            for (int i = 0; i < services.size(); i++) {
                addServiceTag(tagLayout, services.get(i));
            }
        }
    }


    /**
     * Builds one wrap-content chip with a 10-pixel right margin as the gap to the next chip.
     * Padding is in pixels and the text size of 12 is in scaled pixels.
     */
    private void addServiceTag(LinearLayout tagLayout, String text) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 10;
        textView.setLayoutParams(layoutParams);
        textView.setPadding(15, 8, 15, 8);
        textView.setText(text);
        textView.setTextSize(12);
        textView.setTextColor(context.getResources().getColor(R.color.gray10));
        textView.setBackgroundResource(R.drawable.conner_gray2);
        tagLayout.addView(textView);
    }

}
