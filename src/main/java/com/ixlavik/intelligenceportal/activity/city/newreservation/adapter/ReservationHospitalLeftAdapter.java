package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 选择医院左边的医院类别(全部、附近), 选中的一行高亮
 */
public class ReservationHospitalLeftAdapter extends BaseAdapter {
	private List<String> types;
	private Context mContext;
	private int selectedIndex;

	public ReservationHospitalLeftAdapter(Context mContext, List<String> types) {
		this.types = types;
		this.mContext = mContext;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.reservation_hoslistitem_left, null);
		}
		((TextView) convertView.findViewById(R.id.nametext)).setText(types.get(position));
		if (position == selectedIndex) {
			convertView.setBackgroundResource(R.drawable.reservation_white);
		} else {
			convertView.setBackgroundResource(R.drawable.selector_reservation_leftitem);
		}
		return convertView;
	}
}
