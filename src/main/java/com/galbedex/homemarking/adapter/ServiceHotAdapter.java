/*
 * Binds hot service beans to rows of a round image and a name, and opens ServiceIntroActivity with
 * the service id when the image is tapped. The id travels on the image view's tag. It is written
 * on every bind and read back in the click listener, so a recycled row opens the service it
 * currently shows.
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
import com.galbedex.homemarking.model.ServiceHotBean;
import com.galbedex.homemarking.ui.main.ServiceIntroActivity;
import com.galbedex.homemarking.utils.ImageLoad;
import com.galbedex.homemarking.views.circleview.CircleImageView;

import java.util.List;

public class ServiceHotAdapter extends BaseAdapter {

	private Context context;
	private List<ServiceHotBean> items;
	ServiceHotHolder holder;
	private final int columnCount = 2;

	public ServiceHotAdapter(Context context, List<ServiceHotBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for any position until a list is
		// supplied.
		return items == null ? 0 : items.size();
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
			holder = new ServiceHotHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_service_hot, null);

			holder.image = convertView.findViewById(R.id.item_img);
			holder.name = convertView.findViewById(R.id.item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ServiceHotHolder) convertView.getTag();
		}
		ServiceHotBean bean = items.get(i);
		String name = bean.getName();
		String image = bean.getImage();

		holder.name.setText(TextUtils.isEmpty(name) ? "" : name);

		// R.id.item_img is used here only as a tag key. Writing it on each bind overwrites the id
		// left by the previous row.
		holder.image.setTag(R.id.item_img,bean.getId());
		if (!TextUtils.isEmpty(image)) {
			ImageLoad.with(context, image, holder.image);
		}
		// A new listener replaces the old one on each bind. It reads the id from the clicked view
		// rather than from the bean, and the String cast throws ClassCastException if the stored
		// id has another type.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String serviceId = (String) view.getTag(R.id.item_img);
				Intent intent = new Intent(context, ServiceIntroActivity.class);
				intent.putExtra("id",serviceId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ServiceHotHolder {
		CircleImageView image;
		TextView name;
	}
}
