/*
 * Binds hot-item beans to rows with an image and a name. Each row's holder is cached in the view's
 * tag, so recycled rows skip the view lookups.
 */
package com.galbedex.homemarking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.MainHotBean;
import com.galbedex.homemarking.utils.ImageLoad;

import java.util.List;

public class MainHotAdapter extends BaseAdapter {

	private Context context;
	private List<MainHotBean> items;
	/**
	 * Reassigned on each getView call from the new or recycled view, so it only ever refers to the
	 * row being bound.
	 */
	MainHotHolder holder;

	public MainHotAdapter(Context context, List<MainHotBean> items) {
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
			holder = new MainHotHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_main_hot, null);
			holder.icon = convertView.findViewById(R.id.item_img);
			holder.name = convertView.findViewById(R.id.item_hot_left);
			holder.introduction = convertView.findViewById(R.id.item_hot_right);
			convertView.setTag(holder);
		} else {
			holder = (MainHotHolder) convertView.getTag();
		}

		MainHotBean bean = items.get(i);
		String image = bean.getImage();
		String name = bean.getName();
		String introduction = bean.getIntroduction();
		// No load happens for an empty image URL, so a recycled row keeps the picture it had.
		if (!TextUtils.isEmpty(image)){
			ImageLoad.with(context,image,holder.icon);
		}
		// Writing an empty string for a missing name replaces the previous row's text in a
		// recycled view.
		holder.name.setText(TextUtils.isEmpty(name) ? "" : name);
		return convertView;
	}

	class MainHotHolder {
		ImageView icon;
		TextView name;
		TextView introduction;
	}
}
