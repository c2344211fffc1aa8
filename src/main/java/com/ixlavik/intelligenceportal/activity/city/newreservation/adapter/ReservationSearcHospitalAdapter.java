/*
 * Lists hospital search results, each row showing the hospital name, its level text and its
 * traffic description. getView inflates each row view once, keeps its views in a HoldView tag, and
 * rebinds every field on each call. The list reference is fixed at construction, so new results
 * need a new adapter or changes made to the same list object.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationHospital;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * <p>
 * 预约挂号 : 搜索医院列表的适配器
 * </p>
 */
public class ReservationSearcHospitalAdapter extends BaseAdapter {

	/**
	 * 医院列表
	 */
	private final List<ReservationHospital> listHospital;

	/**
	 * 上下文
	 */
	private final Context mContext;

	/**
	 * Constructor
	 * 
	 * @param mContext
	 * @param listHospital
	 */
	public ReservationSearcHospitalAdapter(Context mContext, List<ReservationHospital> listHospital) {
		super();
		this.mContext = mContext;
		this.listHospital = listHospital;
	}

	@Override
	public int getCount() {
		return listHospital.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Rows use their position as id; getItem gives null, so callers read the hospital from the
	 * list they passed in.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HoldView holder = null;
		if (convertView == null) {
			holder = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.reservation_search_hospital_item, null);
			holder.textHospital = (TextView) convertView.findViewById(R.id.textHospital);
			holder.textHospitalLevel = (TextView) convertView.findViewById(R.id.textHospitalLevel);
			holder.textAddress = (TextView) convertView.findViewById(R.id.textAddress);
			convertView.setTag(holder);
		} else {
			holder = (HoldView) convertView.getTag();
		}

		ReservationHospital hospital = listHospital.get(position);
		holder.textHospital.setText(hospital.getHosName());
		// The level label comes from ReservationUtil.hosCodeToString applied to the hospital's
		// type; a new ReservationUtil is created for each row bound.
		holder.textHospitalLevel.setText(new ReservationUtil().hosCodeToString(hospital.getHosType()));
		holder.textAddress.setText(hospital.getHosTraffic());

		return convertView;
	}

	/**
	 * <p>
	 * 缓存view
	 * </p>
	 */
	class HoldView {
		/**
		 * 医院名称
		 */
		private TextView textHospital;

		/**
		 * 医院类型
		 */
		private TextView textHospitalLevel;

		/**
		 * 详细地点
		 */
		private TextView textAddress;
	}
}
