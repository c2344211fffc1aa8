/*
 * Lists the dates that still have bookable slots, each shown as the work date followed by its
 * weekday from ReservationUtil.getWeekString. One row can be highlighted: getView compares each
 * position with selectedIndex, which the caller sets, and the highlight appears on the next
 * redraw.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctorHao;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约挂号 : 剩余可挂号的日期 adapter
 */
public class ReservationHaoDatePupupadapter extends BaseAdapter {

	/**
	 * doctorHaoList:剩余可预约数
	 */
	private List<ReservationDoctorHao> haoList = new ArrayList<ReservationDoctorHao>();
	
	/**
	 * mContext:上下文
	 */
	private Context mContext;
	
	/**
	 * Position of the highlighted row; -1 matches no position, so nothing is highlighted until
	 * setSelectedIndex is called.
	 */
	private int selectedIndex = -1;
	
    public ReservationHaoDatePupupadapter(Context mContext,List<ReservationDoctorHao> doctorHaoList) {
		super();
		this.haoList = doctorHaoList;
		this.mContext=mContext;
	}
	
	@Override
	public int getCount() {
		return haoList.size();
	}
	

	@Override
	public Object getItem(int position) {
		return null;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Does not redraw; call notifyDataSetChanged() afterwards for the new highlight to show.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.reservation_hao_datepupup_item, null);
			holder=new ViewHolder();
			holder.textHaoPopupDate=(TextView) convertView.findViewById(R.id.reservation_haopopup_date);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		ReservationDoctorHao doctorhao = haoList.get(position);
		String date = doctorhao.getWorkDate();
		String weekDay = ReservationUtil.getWeekString(date);
		holder.textHaoPopupDate.setText(date+" "+weekDay);
		
		// Both colors are set on every bind so a recycled row drops an old highlight; e.g. with
		// selectedIndex 2, only row 2 is light blue and every other row is gray.
		if(selectedIndex==position){
			holder.textHaoPopupDate.setTextColor(mContext.getResources().getColor(R.color.reservation_textlightblue));
		}else{
			holder.textHaoPopupDate.setTextColor(mContext.getResources().getColor(R.color.reservation_textgray));
		}
		return convertView;
	}
	
	class ViewHolder{
		//日期
		TextView textHaoPopupDate;
	}

}
