/*
 * Lists cancel reasons as single-text rows and keeps a per-position selected flag in a map that
 * callers read back through getChecked. clearChecked must run before the list is shown, because
 * getView and toggle unbox the map entry for each position.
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
import com.galbedex.homemarking.model.CancelReasonBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CancelReasonAdapter extends BaseAdapter {
	/**
	 * Keyed by row position, not by bean. A position that clearChecked never filled has no entry,
	 * and unboxing that entry throws.
	 */
	private Map<Integer,Boolean> checked=new HashMap<>();
	private Context context;
	private List<CancelReasonBean> items;
	CancelReasonHolder holder;

	public CancelReasonAdapter(Context context, List<CancelReasonBean> items) {
		super();
		this.context = context;
		this.items = items;
	}
	
	/**
	 * 把按钮都设置成未被选中状态
	 */
	public void clearChecked(){
		// Covers only the list size at the moment of the call, so rows added later get no entry
		// until this runs again.
		for (int i=0;i<items.size();i++) {
			checked.put(i, false);
		}
	}

	/**
	 * 切换指定位置的选中状态
	 * @param position
	 */
	public void toggle(int position){
		// Flips only this position, so several reasons can be selected at once; toggling position
		// 2 twice returns it to false.
		checked.put(position, !checked.get(position));
		this.notifyDataSetChanged();
	}
	
	/**
	 * 获取所有按钮的状态
	 * @return
	 */
	public Map<Integer,Boolean> getChecked() {
		return checked;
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			holder = new CancelReasonHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tv, null);
			holder.textView = convertView.findViewById(R.id.item_tv_txt);
			convertView.setTag(holder);
		} else {
			holder = (CancelReasonHolder) convertView.getTag();
		}
		CancelReasonBean bean = items.get(position);
		String cancel_name = bean.getCancel_name();
		holder.textView.setText(TextUtils.isEmpty(cancel_name) ? "" : cancel_name);
		// Set in both branches because a recycled view keeps the selected state of the row it last
		// showed.
		if (checked.get(position)) {
			holder.textView.setSelected(true);
		} else {
			holder.textView.setSelected(false);
		}

		return convertView;
	}

	class CancelReasonHolder {
		TextView textView;
	}
}
