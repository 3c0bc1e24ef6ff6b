/*
 * Shows a column of service categories in which one position is marked selected: the selected row
 * loads its check picture and the others load their unchecked picture. setSelectedPosition stores
 * the new index and calls notifyDataSetChanged, so every visible row rebinds and the highlight
 * moves. Holders cached in view tags keep view lookups to inflation time.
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
import com.galbedex.homemarking.model.ServiceTypeBean;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.views.circleview.CircleImageView;

import java.util.List;

public class ServiceTypeAdapter extends BaseAdapter {

	private Context context;
	private List<ServiceTypeBean> items;
	ServiceTypeHolder holder;
	/**
	 * Starts at 0, so the first row shows as selected before any call. The value is not checked
	 * against the list size.
	 */
	private int selectedPosition = 0;
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Required because only getView reads selectedPosition; without the notify, the previously
		// selected row would keep its picture.
		this.notifyDataSetChanged();
	}
	public ServiceTypeAdapter(Context context, List<ServiceTypeBean> items) {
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
			holder = new ServiceTypeHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_service_left, null);
			holder.line = convertView.findViewById(R.id.item_line);
			holder.label = convertView.findViewById(R.id.item_tv);
			holder.icon = convertView.findViewById(R.id.item_img);
			holder.icon2 = convertView.findViewById(R.id.item_img2);
			convertView.setTag(holder);
		} else {
			holder = (ServiceTypeHolder) convertView.getTag();
		}
		// The divider is hidden on the first row and made visible on every other row, so a
		// recycled first-row view does not carry its hidden divider down the list.
		if (i == 0){
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		ServiceTypeBean bean = items.get(i);
		String image = bean.getImage();
		String name = bean.getName();
		String no_check_pic = bean.getNo_check_pic();
		String check_pic = bean.getCheck_pic();

		holder.label.setText(TextUtils.isEmpty(name) ? "" : name);
		// Whether a URL or an empty string goes to ImageLoad depends on the image field. The URL
		// itself is check_pic for the selected row and no_check_pic for the others.
		if (selectedPosition == i) {
			if (!TextUtils.isEmpty(image)){
				ImageLoad.with(context,check_pic,holder.icon);
			} else {
				ImageLoad.with(context,"",holder.icon);
			}
		} else {
			if (!TextUtils.isEmpty(image)){
				ImageLoad.with(context, no_check_pic,holder.icon);
			} else {
				ImageLoad.with(context,"",holder.icon);
			}
		}
		return convertView;
	}

	class ServiceTypeHolder {
		View line;
		CircleImageView icon;
		ImageView icon2;
		TextView label;
	}
}
