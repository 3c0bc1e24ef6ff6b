/*
 * Shows a plain list of strings, one per row, in a single text view held by a holder cached in the
 * row's tag.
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

import java.util.List;

public class ServiceGgAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;
	/**
	 * Reassigned on every getView call from the new or recycled row.
	 */
	ServiceGgHolder holder;

	public ServiceGgAdapter(Context context, List<String> items) {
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
			holder = new ServiceGgHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_service_gg, null);
			holder.textView = convertView.findViewById(R.id.itme_tv);
			convertView.setTag(holder);
		} else {
			holder = (ServiceGgHolder) convertView.getTag();
		}
		// getItem returns this same raw string. A null or empty entry is shown blank, which also
		// clears text from a recycled row.
		String item = items.get(i);
		holder.textView.setText(TextUtils.isEmpty(item) ? "" : item);
		return convertView;
	}

	class ServiceGgHolder {
		TextView textView;
	}
}
