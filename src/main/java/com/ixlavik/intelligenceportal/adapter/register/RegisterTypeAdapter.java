/*
 * Lists reminder types by name, one text row per RemindType, with every row's text coloured
 * bind_orange.
 */
package com.ixlavik.intelligenceportal.adapter.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.utils.calendar.RemindType;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public final class RegisterTypeAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Must not be null, because getCount reads its size directly.
	 */
	private final List<RemindType> types;

	public RegisterTypeAdapter(Context context, List<RemindType> types) {
		this.context = context;
		this.types = types;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a fresh row on every call and ignores the view offered for reuse. Because each row
	 * is new, the colour and text are set on a clean view and the holder set as tag is not read
	 * back here.
	 */
	@Override
	public View getView(int position, View v_nouse, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View convertView = LayoutInflater.from(this.context)
				.inflate(R.layout.register_type_item_1, null);
		holder.typeText = (TextView) convertView.findViewById(R.id.text_type);
		convertView.setTag(holder);
		holder.typeText.setTextColor(context.getResources().getColor(
				R.color.bind_orange));
		holder.typeText.setText(types.get(position).getName());
		return convertView;
	}

	final class ViewHolder {
		private TextView typeText;
	}

}
