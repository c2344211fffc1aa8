/*
 * Lists hospitals by name and shows a distance column only in nearby mode. The chosen hospital's
 * name is colored light blue. That highlight comes from currentHospital, matched by hospital code
 * rather than by position. The caller sets currentHospital and isNearBy through the setters and
 * then has the list redrawn; the hospital list itself can be swapped through setHospitalList.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.model.newreservation.ReservationHospital;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 预约挂号二级界面:医院列表 Adapter
 */
public class ReservationHospitalRightAdapter extends BaseAdapter {

	/**
	 * hospitalList:医院列表
	 */
	private List<ReservationHospital> hospitalList;

	/**
	 * mContext:上下文
	 */
	private Context mContext;

	/**
	 * selectedIndex:选中的index
	 */
	private int selectedIndex = -1;

	/**
	 * isNearBy:是附近的三甲医院
	 */
	private boolean isNearBy;

	/**
	 * currentHospital:当前选中的医院
	 */
	private ReservationHospital currentHospital;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public List<ReservationHospital> getHospitalList() {
		return hospitalList;
	}

	/**
	 * Only replaces the reference; the list redraws after notifyDataSetChanged().
	 */
	public void setHospitalList(List<ReservationHospital> hospitalList) {
		this.hospitalList = hospitalList;
	}

	public boolean isNearBy() {
		return isNearBy;
	}

	/**
	 * Read on each bind, so the change shows once the rows are rebound.
	 */
	public void setNearBy(boolean isNearBy) {
		this.isNearBy = isNearBy;
	}

	public ReservationHospital getCurrentHospital() {
		return currentHospital;
	}

	/**
	 * The row whose hosCode equals this hospital's code is highlighted; null highlights none.
	 */
	public void setCurrentHospital(ReservationHospital currentHospital) {
		this.currentHospital = currentHospital;
	}

	public ReservationHospitalRightAdapter(Context mContext, List<ReservationHospital> hospitalList) {
		super();
		this.hospitalList = hospitalList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return hospitalList.size();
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
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.reservation_hoslistitem_right, null);
			holder = new ViewHolder();
			holder.textName = (TextView) convertView.findViewById(R.id.textname);
			holder.textDistance = (TextView) convertView.findViewById(R.id.textdistance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textName.setText(hospitalList.get(position).getHosName());
		// The distance text is set even while hidden, so switching nearby mode on only needs a
		// redraw.
		holder.textDistance.setText(hospitalList.get(position).getDistanceString());
		if (isNearBy) {
			holder.textDistance.setVisibility(View.VISIBLE);
		} else {
			holder.textDistance.setVisibility(View.GONE);
		}
		// Matching by code, not by object or index, keeps the highlight on the same hospital after
		// the list is replaced or reordered; e.g. if the chosen hospital moves from row 0 to row
		// 3, row 3 is highlighted.
		if (currentHospital != null && currentHospital.getHosCode().equals(hospitalList.get(position).getHosCode())) {
			holder.textName.setTextColor(mContext.getResources().getColor(R.color.reservation_textlightblue));
		} else {
			holder.textName.setTextColor(mContext.getResources().getColor(R.color.reservation_textdark));
		}
		return convertView;
	}

	class ViewHolder {
		// 医院名称
		TextView textName;

		// 距离
		TextView textDistance;

	}
}
