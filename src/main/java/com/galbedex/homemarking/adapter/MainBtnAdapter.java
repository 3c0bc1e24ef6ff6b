/*
 * Binds button beans to rows that show an icon, loaded by URL through ImageLoad, and a label.
 * getView takes a recycled row's holder from its tag, so views are looked up only when a row is
 * first inflated.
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
import com.galbedex.homemarking.model.MainBtnBean;
import com.galbedex.homemarking.utils.ImageLoad;

import java.util.List;

public class MainBtnAdapter extends BaseAdapter{

	private Context context;
	private List<MainBtnBean> items;
	/**
	 * Scratch field reassigned on every getView call; it carries no state from one row to the
	 * next.
	 */
	MainBtnHolder holder;

	public MainBtnAdapter(Context context, List<MainBtnBean> items) {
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
			holder = new MainBtnHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_main_btn, null);
			holder.icon = convertView.findViewById(R.id.item_img);
			holder.label = convertView.findViewById(R.id.item_tv);
			convertView.setTag(holder);
		} else {
			holder = (MainBtnHolder) convertView.getTag();
		}

		MainBtnBean bean = items.get(i);
		String name = bean.getName();
		String logo_pic = bean.getLogo_pic();
		// An empty logo URL skips loading, so a recycled row keeps whatever icon it showed before.
		if (!TextUtils.isEmpty(logo_pic)){
			ImageLoad.with(context,logo_pic,holder.icon);
		}
		// A null or empty name becomes an empty string, which clears text left over from a
		// recycled row.
		holder.label.setText(TextUtils.isEmpty(name) ? "" : name);
		return convertView;
	}

	class MainBtnHolder {
		ImageView icon;
		TextView label;
	}
}
