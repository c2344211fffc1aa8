/*
 * Binds the right-hand list of departments, showing each name with specialist and general badges
 * and colouring the currently selected department. The list can be swapped with setDepartList and
 * the selection changed with setCurrentDepart. Neither call refreshes the view itself, so both
 * take effect on the next bind. Rows reuse their ViewHolder through the view tag.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.newreservation.ReservationDepart;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public class ReservationDepartRightAdapter extends BaseAdapter {
	private List<ReservationDepart> departList;
	private Context mContext;
	private ReservationDepart currentDepart;

	public ReservationDepartRightAdapter(Context context, List<ReservationDepart> list) {
		this.mContext = context;
		departList = list;
	}

	public List<ReservationDepart> getDepartList() {
		return departList;
	}

	/**
	 * Replaces the reference that getCount and getView read from; the caller's list is used as is.
	 */
	public void setDepartList(List<ReservationDepart> departList) {
		this.departList = departList;
	}

	@Override
	public int getCount() {
		return departList.size();
	}

	public ReservationDepart getCurrentDepart() {
		return currentDepart;
	}

	public void setCurrentDepart(ReservationDepart currentDepart) {
		this.currentDepart = currentDepart;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.reservation_deplistitem_right, null);
			viewHolder.textName = (TextView) convertView
					.findViewById(R.id.textname);
			viewHolder.imgPu = (ImageView) convertView
					.findViewById(R.id.imagepu);
			viewHolder.imgZhuan = (ImageView) convertView
					.findViewById(R.id.imagezhuan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ReservationDepart depart = departList.get(position);
		// 专
		String isZj = depart.getIsZj();
		// Each badge shows only when its flag is exactly "0"; null or any other value hides it,
		// and both badges can show together.
		if ("0".equals(isZj)) {
			viewHolder.imgZhuan.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imgZhuan.setVisibility(View.GONE);
		}
		// 普
		String isZk = depart.getIsZk();
		if ("0".equals(isZk)) {
			viewHolder.imgPu.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imgPu.setVisibility(View.GONE);
		}

		viewHolder.textName.setText(depart.getDepName());

		// Selection matches by depId, calling equals on the current depart's id, so a selected
		// depart needs a non-null depId. The colour is set in both branches so recycled rows lose
		// an old highlight.
		if (this.currentDepart != null
				&& this.currentDepart.getDepId().equals(departList.get(position).getDepId())) {
			viewHolder.textName.setTextColor(mContext.getResources().getColor(R.color.reservation_textlightblue));
		} else {
			viewHolder.textName.setTextColor(mContext.getResources().getColor(R.color.reservation_textdark));
		}
		return convertView;
	}

	class ViewHolder {
		TextView textName;
		ImageView imgZhuan;
		ImageView imgPu;
	}
}
