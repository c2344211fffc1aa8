/*
 * Lists the remaining time slots of a booking day, one row per ReservationDetailEntity. Each row
 * shows the time range with its work time, the last ticket-collection time, and a state label.
 * ReservationUtil derives both the label text and its color from the entity's secState, so the two
 * change together. The list can be replaced through setReservationDetail.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDetailEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约挂号 : 剩余可挂号时段 adapter
 */
public class ReservationHaoScetionAdapter extends BaseAdapter {

	/**
	 * reservationDetail:剩余可预约数
	 */
	private List<ReservationDetailEntity> reservationDetail = new ArrayList<ReservationDetailEntity>();
	
	/**
	 * mContext:上下文
	 */
	private Context mContext;
	
    public ReservationHaoScetionAdapter(Context mContext,List<ReservationDetailEntity> reservationDetail) {
		super();
		this.mContext=mContext;
		this.reservationDetail=reservationDetail;
	}
	
	@Override
	public int getCount() {
		return reservationDetail.size();
	}
	

	@Override
	public Object getItem(int position) {
		return null;
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the live list; getItem gives null, so callers read a slot here by position.
	 */
	public List<ReservationDetailEntity> getReservationDetail() {
		return reservationDetail;
	}

	/**
	 * Swaps the reference only; the view refreshes after notifyDataSetChanged().
	 */
	public void setReservationDetail(List<ReservationDetailEntity> reservationDetail) {
		this.reservationDetail = reservationDetail;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.reservation_hao_detail_item, null);
			holder=new ViewHolder();
			holder.textDate=(TextView) convertView.findViewById(R.id.reservation_hao_date);
			holder.textTakeTime=(TextView) convertView.findViewById(R.id.reservation_hao_taketime);
			holder.textState=(TextView) convertView.findViewById(R.id.reservation_hao_state);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		ReservationDetailEntity reservationdetailentity = reservationDetail.get(position);
		
		// Joins start, end and work time; e.g. start "08:00" and end "08:30" give "08:00-08:30 "
		// followed by the work time, and a null field prints as "null".
		holder.textDate.setText(reservationdetailentity.getStartTime()+"-"+reservationdetailentity.getEndTime()+" "+reservationdetailentity.getWorkTime());
		holder.textTakeTime.setText("最后取号时间"+reservationdetailentity.getTakeTime());
		holder.textState.setText(ReservationUtil.getSecStateString(reservationdetailentity.getSecState()));
		// Color is set on every bind, so a recycled row never keeps another slot's state color.
		holder.textState.setTextColor(ReservationUtil.getSecStateColor(mContext, reservationdetailentity.getSecState()));
			
		return convertView;
	}
	
	class ViewHolder{
		//就诊时间
		TextView textDate;
		//最后取号时间
		TextView textTakeTime;
		//状态
		TextView textState;
	}

}
