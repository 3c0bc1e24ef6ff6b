/*
 * Binds review entries to rows that show an avatar, phone, address, time, text, a star rating, a
 * name and up to three attached photos. Each getView call reads every field from the bean. It then
 * shows the photo strip only if at least one of the three picture URLs is non-empty, and it hides
 * each photo slot whose URL is empty. Row views are found once at inflation and kept in a holder
 * stored as the view's tag.
 */
package com.galbedex.homemarking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.RemarkBean;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.views.circleview.CircleImageView;

import java.util.List;

public class RemarkAdapter2 extends BaseAdapter{

	private Context context;
	private List<RemarkBean> items;
	RemarkHolder holder;

	public RemarkAdapter2(Context context, List<RemarkBean> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new RemarkHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_main_remark, null);
			holder.avatar = convertView.findViewById(R.id.item_img);
			holder.tel = convertView.findViewById(R.id.item_tel);
			holder.addr = convertView.findViewById(R.id.item_addr);
			holder.time = convertView.findViewById(R.id.item_time);
			holder.content = convertView.findViewById(R.id.item_content);
			holder.rating = convertView.findViewById(R.id.item_rating);
			holder.label = convertView.findViewById(R.id.item_lable);
			holder.img1 = convertView.findViewById(R.id.iten_main_img1);
			holder.img2 = convertView.findViewById(R.id.iten_main_img2);
			holder.img3 = convertView.findViewById(R.id.iten_main_img3);
			holder.container = convertView.findViewById(R.id.item_ly_xs);
			convertView.setTag(holder);
		} else {
			holder = (RemarkHolder) convertView.getTag();
		}

		RemarkBean bean = items.get(i);
		String head_pic = bean.getHead_pic();
		String mobile_no = bean.getMobile_no();
		String address = bean.getAddress();
		String add_time = bean.getAdd_time();
		String content = bean.getContent();
		String grade = bean.getGrade();
		String name = bean.getName();
		// pic0 and pic1 start as null so that they stay defined if reading the picture object
		// throws partway; pic2 is assigned on both the try path and the catch path.
		String pic0 = null;
		String pic1 = null;
		String pic2;
		if (bean != null) {
			// An exception from the chained getPic calls is printed and keeps the URLs read before
			// it. For example, if getPic returns null, all three URLs stay null and the strip is
			// hidden.
			try {
				pic0 = bean.getPic().getPic0();
				pic1 = bean.getPic().getPic1();
				pic2 = bean.getPic().getPic2();
			} catch (Exception e) {
				e.printStackTrace();
				pic2 = null;
			}
			// When all three URLs are empty, the whole container is hidden. Otherwise each slot's
			// visibility is set on both branches, so a recycled row never shows a photo from
			// another review.
			if (TextUtils.isEmpty(pic0) && TextUtils.isEmpty(pic1) && TextUtils.isEmpty(pic2)){
				holder.container.setVisibility(View.GONE);
			} else {
				holder.container.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(pic0)){
					holder.img1.setVisibility(View.VISIBLE);
					ImageLoad.with(context,pic0,holder.img1);
				} else {
					holder.img1.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(pic1)){
					holder.img2.setVisibility(View.VISIBLE);
					ImageLoad.with(context, pic1, holder.img2);
				} else {
					holder.img2.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(pic2)){
					holder.img3.setVisibility(View.VISIBLE);
					ImageLoad.with(context,pic2,holder.img3);
				} else {
					holder.img3.setVisibility(View.GONE);
				}
			}
		} else {
			holder.container.setVisibility(View.GONE);
		}
		// Without a head picture, the default avatar resource is set, which replaces any avatar
		// left from a recycled row.
		if (!TextUtils.isEmpty(head_pic)){
			ImageLoad.with(context,head_pic,holder.avatar);
		} else {
			holder.avatar.setImageResource(R.mipmap.mine_pic);
		}
		holder.tel.setText(TextUtils.isEmpty(mobile_no) ? "" : mobile_no);
		holder.addr.setText(TextUtils.isEmpty(address) ? "" : address);
		holder.time.setText(TextUtils.isEmpty(add_time) ? "" : add_time);
		holder.content.setText(TextUtils.isEmpty(content) ? "" : content);
		// The grade string is parsed as a float: "4.5" gives four and a half stars, an empty grade
		// gives 0, and a non-numeric grade makes parseFloat throw NumberFormatException.
		holder.rating.setRating(TextUtils.isEmpty(grade) ? 0f : Float.parseFloat(grade));
		holder.label.setText(TextUtils.isEmpty(name) ? "" : name);
		return convertView;
	}

	class RemarkHolder {
		CircleImageView avatar;
		TextView tel;
		TextView addr;
		TextView time;
		TextView content;
		RatingBar rating;
		TextView label;
		ImageView img1;
		ImageView img2;
		ImageView img3;
		LinearLayout container;
	}
}
