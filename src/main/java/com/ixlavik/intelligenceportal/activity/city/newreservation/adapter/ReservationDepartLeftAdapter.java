/*
 * Binds the left-hand list of department types, one text row per ReservationDepart showing its
 * type name. The row whose depType equals that of currentDepart gets a plain white background, and
 * the others get a selector background. A change to currentDepart shows only when rows are bound
 * again, for example after notifyDataSetChanged.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.newreservation.ReservationDepart;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public class ReservationDepartLeftAdapter extends BaseAdapter {
	private List<ReservationDepart> departInfoList;
	private Context mContext;
	private ReservationDepart currentDepart;

	public ReservationDepartLeftAdapter(Context mContext,
			List<ReservationDepart> list) {
		this.departInfoList = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return departInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0 and getItem returns null, so neither identifies a row; the
		// position is the only key.
		return 0;
	}

	public ReservationDepart getCurrentDepart() {
		return currentDepart;
	}

	public void setCurrentDepart(ReservationDepart currentDepart) {
		this.currentDepart = currentDepart;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.reservation_hoslistitem_left, null);
			viewHolder.textName = (TextView) convertView
					.findViewById(R.id.nametext);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textName.setText(departInfoList.get(position)
				.getDepTypeName());

		// Both branches set the background so a recycled row never keeps a highlight from its
		// previous position; a current depart with a null depType highlights nothing.
		if (this.currentDepart != null
				&& this.currentDepart.getDepType() != null
				&& this.currentDepart.getDepType().equals(
						departInfoList.get(position).getDepType())) {
			convertView.setBackgroundResource(R.drawable.reservation_white);
		} else {
			convertView.setBackgroundResource(R.drawable.selector_reservation_leftitem);
		}
		return convertView;
	}

	class ViewHolder {
		TextView textName;
	}
}
