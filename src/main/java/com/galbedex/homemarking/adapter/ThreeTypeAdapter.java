/*
 * Binds third-level service entries to text cells and opens ServiceIntroActivity with the entry's
 * id on tap. The id is stored on the text view under the R.id.item_tv tag key on every bind and
 * read back by the listener, so a recycled cell opens the entry it now shows.
 */
package com.galbedex.homemarking.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.model.ThreeTypeBean;
import com.galbedex.homemarking.ui.main.ServiceIntroActivity;

import java.util.List;

public class ThreeTypeAdapter extends BaseAdapter {

	private Context context;
	private List<ThreeTypeBean> items;
	ThreeTypeHolder holder;

	public ThreeTypeAdapter(Context context, List<ThreeTypeBean> items) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ThreeTypeHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_three_type, null);
			holder.textView = convertView.findViewById(R.id.item_three_tv);
			convertView.setTag(holder);
		} else {
			holder = (ThreeTypeHolder) convertView.getTag();
		}
		ThreeTypeBean bean = items.get(position);
		String name = bean.getName();
		String id = bean.getId();
		holder.textView.setText(TextUtils.isEmpty(name) ? "" : name);
		// R.id.item_tv is used only as this tag's key, and the listener must read the tag with the
		// same key.
		holder.textView.setTag(R.id.item_tv,id);
		// A fresh listener replaces the previous one on each bind. The String cast throws
		// ClassCastException if the stored id has another type.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String serviceId = (String) view.getTag(R.id.item_tv);
				Intent intent = new Intent(context, ServiceIntroActivity.class);
				intent.putExtra("id",serviceId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ThreeTypeHolder {
		TextView textView;
	}
}
