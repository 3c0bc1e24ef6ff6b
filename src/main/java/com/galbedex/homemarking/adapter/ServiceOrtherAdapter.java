/*
 * Builds a two-level service list. Each row shows a category name above a FullGridView of its
 * third-level entries, bound by a fresh ThreeTypeAdapter that also handles taps on those entries.
 */
package com.galbedex.homemarking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.ServiceOrtherBean;
import com.galbedex.homemarking.model.ThreeTypeBean;
import com.galbedex.homemarking.views.FullGridView;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrtherAdapter extends BaseAdapter {

	private Context context;
	private List<ServiceOrtherBean> items;
	ServiceOrtherHolder holder;

	public ServiceOrtherAdapter(Context context, List<ServiceOrtherBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new ServiceOrtherHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_service_orther, null);
			holder.title = convertView.findViewById(R.id.item_tv_top);
			holder.grid = convertView.findViewById(R.id.item_gridView);
			convertView.setTag(holder);
		} else {
			holder = (ServiceOrtherHolder) convertView.getTag();
		}
		ServiceOrtherBean bean = items.get(position);
		String name = bean.getName();
		List<ThreeTypeBean> threelevel = bean.getThreelevel();

		holder.title.setText(TextUtils.isEmpty(name) ? "" : name);
		// A null or empty sublist still binds an empty adapter, so a recycled grid drops the
		// entries of the row it last showed.
		if (threelevel != null && threelevel.size() > 0) {
			bindGrid(holder.grid,threelevel);
		} else {
			bindGrid(holder.grid,new ArrayList<ThreeTypeBean>());
		}
		return convertView;
	}

	/**
	 * Creates a new adapter on every bind instead of reusing one per grid. The new adapter is
	 * given this adapter's context, which it uses to start activities.
	 */
	private void bindGrid(FullGridView gridView,List<ThreeTypeBean> items){
		ThreeTypeAdapter adapter = new ThreeTypeAdapter(context,items);
		gridView.setAdapter(adapter);
	}
	
	class ServiceOrtherHolder {
		TextView title;
		FullGridView grid;
	}
}
