/*
 * Shows each string of a fixed array as one grid cell. Cells are reused through a holder kept in
 * each view's tag, so a recycled cell only has its text replaced.
 */
package com.ixlavik.intelligenceportal.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

public final class WeekAdapter extends BaseAdapter {

	private final Context		context;
	/**
	 * Must not be null. Its length is the cell count, and each position indexes it directly.
	 */
	private final String[]	weekDays;

	public WeekAdapter(Context context, String[] weekDays) {
		super();
		this.context = context;
		this.weekDays = weekDays;
	}

	@Override
	public int getCount() {
		return weekDays.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when nothing is recycled; otherwise the cached holder is read back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_week_item, null);
			holder.weekText = (TextView) convertView.findViewById(R.id.text_week);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is set on every call because a recycled cell still shows the day it last held.
		holder.weekText.setText(weekDays[position]);
		return convertView;
	}

	final class ViewHolder {
		private TextView weekText;
	}
}
