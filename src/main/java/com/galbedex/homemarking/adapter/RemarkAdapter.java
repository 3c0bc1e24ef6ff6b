/*
 * Fills each item_remark row from a RemarkBean: phone, time, content, a star rating parsed from
 * grade, and a head image with a fallback. Below them, a strip of up to three pictures shows only
 * the non-empty paths from the row's RemarkPic. Each picture opens ImageActivity with its path
 * when tapped. addRemarks collects lists into a private list and refreshes the whole adapter.
 */
package com.galbedex.homemarking.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.RemarkBean;
import com.galbedex.homemarking.model.RemarkPic;
import com.galbedex.homemarking.ui.main.ImageActivity;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.views.circleview.CircleImageView;
import com.tencent.mm.opensdk.utils.Log;
import com.zcolin.gui.pullrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists remarks with up to three pictures each. Rows and their picture clicks use the base
 * adapter's item.
 */
public class RemarkAdapter extends BaseRecyclerAdapter<RemarkBean> {

    /**
     * The remarks handed to addRemarks; only logged.
     */
    private List<RemarkBean> remarks=new ArrayList<>();

    private Context context;
    /**
     * Overwritten on every bind, like the three image fields below, so they reflect only the last
     * bound row. The click handlers read the row's item instead.
     */
    public RemarkPic remarkPic;
    ImageView imgView1;
    ImageView imgView2;
    ImageView imgView3;

    public RemarkAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_remark;
    }

    /**
     * Runs for each bound row and looks every view up from the holder again; state persists only
     * through what this method sets.
     */
    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, RemarkBean item) {

        LinearLayout lly_img=getView(holder,R.id.item_lly_img);
        CircleImageView headImg = getView(holder, R.id.item_img);
        TextView tvTel = getView(holder, R.id.item_tel);
        TextView time = getView(holder, R.id.item_time);
        TextView content = getView(holder, R.id.item_content);
        RatingBar item_rating = getView(holder, R.id.item_rating);
        imgView1=getView(holder,R.id.item_img01);
        imgView2=getView(holder,R.id.item_img02);
        imgView3=getView(holder,R.id.item_img03);
        String headPic = item.getHead_pic();
        String mobile_no = item.getMobile_no();
        String add_time = item.getAdd_time();
        String contentText = item.getContent();
        String grade = item.getGrade();
        remarkPic = item.getPic();

        Log.i("info","+------请求到的数据是--------------+"+remarks);



        tvTel.setText(TextUtils.isEmpty(mobile_no)?"":mobile_no);
        time.setText(TextUtils.isEmpty(add_time)?"":add_time);
        content.setText(TextUtils.isEmpty(contentText)?"":contentText);
        // An empty grade gives 0; a non-numeric grade makes parseFloat throw
        // NumberFormatException. Example: "4.5" sets the rating to 4.5.
        item_rating.setRating(TextUtils.isEmpty(grade)?0:Float.parseFloat(grade));

        // Without a head_pic the bundled img_hot is shown.
        if (!TextUtils.isEmpty(headPic)) {
            ImageLoad.with(context, headPic, headImg);
        }else {
            headImg.setImageResource(R.mipmap.img_hot);
        }

        // The strip shows when at least one path is non-empty. Each image is then shown or hidden
        // on its own, so a recycled row drops the previous remark's pictures. With no pic, or all
        // three paths empty, only the container is hidden and the image views keep their old
        // visibility.
        if (remarkPic!=null) {
            if (!TextUtils.isEmpty(remarkPic.getPic0()) || !TextUtils.isEmpty(remarkPic.getPic1()) || !TextUtils.isEmpty(remarkPic.getPic2())) {
                lly_img.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(remarkPic.getPic0())) {
                    imgView1.setVisibility(View.VISIBLE);
                    // Replaces any listener left on this view by an earlier bind.
                    imgView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's own item; a missing pic object or a null path makes the
                            // click do nothing.
                            try {
                                RemarkPic pic = item.getPic();
                                if (pic == null) return;
                                String pic0 = pic.getPic0();
                                if (pic0 == null) return;
                                Intent intent = new Intent(context, ImageActivity.class);
                                intent.putExtra("imgPath", pic0);
                                context.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });
                    // The listener is attached before loading, so a tap works even while the
                    // picture is still loading.
                    ImageLoad.with(context, remarkPic.getPic0(), imgView1);
                } else {
                    imgView1.setVisibility(View.GONE);
                }
                // Same pattern for the second path, using getPic1 both here and inside the click
                // handler.
                if (!TextUtils.isEmpty(remarkPic.getPic1())) {
                    imgView2.setVisibility(View.VISIBLE);
                    imgView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any exception thrown while starting the viewer is caught and
                            // dropped, so a failed launch only ends the tap.
                            try {
                                RemarkPic pic = item.getPic();
                                if (pic == null) return;
                                String pic1 = pic.getPic1();
                                if (pic1 == null) return;
                                Intent intent = new Intent(context, ImageActivity.class);
                                intent.putExtra("imgPath", pic1);
                                context.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });

                    ImageLoad.with(context, remarkPic.getPic1(), imgView2);
                } else {
                    imgView2.setVisibility(View.GONE);
                }
                // Same pattern for the third path, using getPic2.
                if (!TextUtils.isEmpty(remarkPic.getPic2())) {
                    imgView3.setVisibility(View.VISIBLE);
                    imgView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                RemarkPic pic = item.getPic();
                                if (pic == null) return;
                                String pic2 = pic.getPic2();
                                if (pic2 == null) return;
                                Intent intent = new Intent(context, ImageActivity.class);
                                intent.putExtra("imgPath", pic2);
                                context.startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    });
                    ImageLoad.with(context, remarkPic.getPic2(), imgView3);
                } else {
                    imgView3.setVisibility(View.GONE);
                }
            }else{
                lly_img.setVisibility(View.GONE);
            }
        }else{
            lly_img.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list adds nothing, but notifyDataSetChanged still runs and redraws every
     * row.
     */
    public void addRemarks(List<RemarkBean> newRemarks){
        if (newRemarks!=null && newRemarks.size()>0) {
            this.remarks.addAll(newRemarks);
        }
        notifyDataSetChanged();
    }
}
