/*
 * Shows a list of strings, one per row, in a layout whose second text line is hidden. The caller's
 * list is copied at construction, so later changes to it do not reach the adapter. Row views are
 * reused through a holder stored as the view's tag.
 */
package com.ixlavik.intelligenceportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表适配器
 * 
 */
public final class StringListAdapter extends BaseAdapter {
	private Context context;
	private List<String> items = null;

	/**
	 * Copying element by element means a null list throws here, while an empty list gives a count
	 * of zero.
	 */
	public StringListAdapter(List<String> list, Context ctx) {
		items = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			items.add(list.get(i));
		}

		context = ctx;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder;
		LayoutInflater inflate = LayoutInflater.from(context);

		if (null != convertView) {
			holder = (ItemViewHolder) convertView.getTag();
		} else {
			holder = new ItemViewHolder();

			convertView = inflate.inflate(R.layout.voice_questionlist, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.water_detail_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.water_detail_content);
			// Hidden once at inflation and never shown again, so recycled rows keep it hidden too.
			holder.contentView.setVisibility(View.GONE);

			convertView.setTag(holder);
		}

		holder.titleView.setText(items.get(position));

		return convertView;
	}

	final class ItemViewHolder {
		TextView titleView;
		TextView contentView;
	}
}
