/*
 * Binds worker profiles to list rows: avatar, phone, age with a work-state label, a star rating
 * with its score, education, experience and one chip per service item. Numeric codes for work
 * state and education are turned into labels by two lookup helpers. Service chips are built in
 * code on each bind after the previous ones are cleared. When the adapter is built with source
 * "MainTosearch", the order button on each row is hidden.
 */
package com.galbedex.homemarking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.AuntBean;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.views.circleview.CircleImageView;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class AuntAdapter extends BaseRecyclerAdapter<AuntBean> {
    private Context context;
    //是否从首页点击的搜索页面跳转过来的
    private String source;

    private String[] serviceTagNames = {"护理好人", "病患陪护", "管道修理", "快递跑腿", "二手回收",};

    public AuntAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets source, which only the "MainTosearch" check in setUpData reads. The one-argument
     * constructor leaves it null, so the order button keeps its layout visibility.
     */
    public AuntAdapter(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_aunt;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, AuntBean itemData) {
        CircleImageView img = getView(holder, R.id.item_img);
        TextView tv_tel = getView(holder, R.id.item_tel);
        TextView tv_age_type = getView(holder, R.id.item_age_type);
        RatingBar item_rating = getView(holder, R.id.item_rating);
        TextView item_fen = getView(holder, R.id.item_fen);
        TextView item_culture = getView(holder, R.id.item_culture);
        TextView item_experience = getView(holder, R.id.item_experience);
        LinearLayout labelLayout = getView(holder, R.id.item_lly_lable);
        TextView item_xiadan = getView(holder, R.id.item_tv_xiadan);
        // The button is only ever hidden, never shown again. This works because source is fixed
        // for the adapter's lifetime, so every row gets the same state.
        if ("MainTosearch".equals(source)) {
            item_xiadan.setVisibility(View.GONE);
        }

        String mobile = itemData.getMobile_no();//手机号
        String age = itemData.getAge();//年龄
        String work_state = formateWorkState(itemData.getType());
        // Example: age "35" and type "1" give "35岁  忙". An empty age leaves only the state label,
        // and an unknown type leaves only the age part.
        String age_type = (TextUtils.isEmpty(age) ? "" : (age + "岁  ")) + (TextUtils.isEmpty(work_state) ? "" : work_state);//年龄类型
        String average_score = itemData.getAverage_score();//均分
        float score = 0;
        if (!TextUtils.isEmpty(average_score)) {
            // Multiplying by 100 and then dividing by 20 is the same as multiplying by 5, so "0.9"
            // becomes 4.5 and "1" becomes 5. The string must be numeric, because parseFloat throws
            // NumberFormatException otherwise; an empty or null string leaves the score at 0.
            score = Float.parseFloat(average_score) * 100f / 20f;
        }
        String culture = formateCulture(itemData.getCulture());//学历
        String experience = itemData.getExperience();//经验
        List<String> services = itemData.getService_array();//服务项目
        Log.e("tag", "" + (services == null));
        if (!TextUtils.isEmpty(itemData.getHead_pic())) {
            // A head picture equal to this fixed address gets the default icon, the same as an
            // empty one, and is not loaded.
            if ("http://app-server.example/".equals(itemData.getHead_pic())) {
                img.setImageResource(R.mipmap.icon_img02);
            } else {
                ImageLoad.with(context, itemData.getHead_pic(), img);
            }
        } else {
            img.setImageResource(R.mipmap.icon_img02);
        }
        tv_tel.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
        tv_age_type.setText(age_type);
        item_rating.setRating(score);
        // The ".0" pattern needs no integer digit, so 4.5 prints "4.5" but a zero score prints
        // ".0".
        item_fen.setText(new DecimalFormat(".0").format(score));
        item_culture.setText(TextUtils.isEmpty(culture) ? "" : ("学历：" + culture));
        item_experience.setText(TextUtils.isEmpty(experience) ? "" : ("经验：" + experience));
        // Clearing first is required because holders are reused; without it, chips from an earlier
        // row would pile up.
        labelLayout.removeAllViews();
        if (services!=null&&services.size() > 0) {
            for (int i = 0; i < services.size(); i++) {
                addServiceTag(labelLayout, services.get(i));
            }
        }
    }

    /**
     * Maps type codes "0", "1" and "2" to the idle, busy and blacklist labels. Any other value, or
     * null, yields "", so the age line leaves it out.
     */
    private String formateWorkState(String type) {
        String state_str = "";
        if ("0".equals(type)) {
            state_str = "闲";
        } else if ("1".equals(type)) {
            state_str = "忙";
        } else if ("2".equals(type)) {
            state_str = "黑名单";
        }
        return state_str;
    }

    /**
     * Codes "0" through "4" map to education levels from primary school to bachelor's. Any other
     * value gives "", which blanks the whole education line.
     */
    private String formateCulture(String type) {
        String culture_str = "";
        if ("0".equals(type)) {
            culture_str = "小学";
        } else if ("1".equals(type)) {
            culture_str = "初中";
        } else if ("2".equals(type)) {
            culture_str = "高中(中专)";
        } else if ("3".equals(type)) {
            culture_str = "专科(大专)";
        } else if ("4".equals(type)) {
            culture_str = "本科";
        }
        return culture_str;
    }

    /**
     * The 10 right margin spaces the chips apart. Margin and padding are in pixels, while the text
     * size of 12 is in scaled pixels.
     */
    private void addServiceTag(LinearLayout labelLayout, String text) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 10;
        textView.setLayoutParams(layoutParams);
        textView.setPadding(15, 8, 15, 8);
        textView.setText(text);
        textView.setTextSize(12);
        textView.setTextColor(context.getResources().getColor(R.color.gray10));
        textView.setBackgroundResource(R.drawable.conner_gray2);
        labelLayout.addView(textView);
    }
}
