/*
 * Lists route-search results as rows showing the route title, total time, total distance and
 * walking distance. It also shows badges chosen by the item's category and bike flag. Each bind
 * hides all three badges and then turns on only those the item calls for, so recycled rows never
 * keep stale badges. The item itself is stored under the param_object tag key beside the
 * ViewHolder in the plain tag.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.model.LineTransitItem;

import java.text.NumberFormat;
import java.util.List;

/**
 * 线路查询
 * 
 */
public class SearchLineAdapter extends BaseAdapter{
	private List<LineTransitItem> list;
	private LayoutInflater mInflater;
	
	public SearchLineAdapter(Context context,List<LineTransitItem> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public int getViewTypeCount() {
		return 1;
    }
	
	@Override
    public int getItemViewType(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LineTransitItem item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.st_listitem_line,null);
			holder = new ViewHolder();
			
			holder.tvLineTitle = (TextView) convertView.findViewById(R.id.schema);
			holder.fastRemark = (TextView) convertView.findViewById(R.id.fast_remark);
			holder.footRemark = (TextView) convertView.findViewById(R.id.foot_remark);
			holder.bikeRemark = (TextView) convertView.findViewById(R.id.bike_remark);
			holder.tvLineTotalTime = (TextView) convertView.findViewById(R.id.total_time);
			holder.tvLineTotalDis = (TextView) convertView.findViewById(R.id.total_dis);
			holder.tvLineTotalFoot = (TextView) convertView.findViewById(R.id.total_foot);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Hiding first is what lets the checks below only ever set badges to visible.
		holder.fastRemark.setVisibility(View.GONE);
		holder.footRemark.setVisibility(View.GONE);
		holder.bikeRemark.setVisibility(View.GONE);
		
		holder.tvLineTitle.setText(item.getSchema());
		holder.tvLineTotalTime.setText("约" + item.getTotalTime() + "分钟");
		// Total and walking distances both go through getDistance, so they switch from metres to
		// kilometres at the same 1000 threshold.
		holder.tvLineTotalDis.setText(getDistance(item.getTotalDis()));
		holder.tvLineTotalFoot.setText("步行" + getDistance(item.getTotalFoot()));
		
		// Category 1 shows the fast badge, 2 the walking badge, and any other value neither. The
		// bike badge is checked separately, so a row can show two badges.
		if(item.getCategory() == 1){
			holder.fastRemark.setVisibility(View.VISIBLE);
		}else if(item.getCategory() == 2){
			holder.footRemark.setVisibility(View.VISIBLE);
		}
		
		if(item.getIsIncludeBike() == 1){
			holder.bikeRemark.setVisibility(View.VISIBLE);
		}
		
		convertView.setTag(R.id.param_object,item);
			
		return convertView;
	}
	
	/**
	 * Values below 1000 are printed as raw metres, for example 999 gives "999米". From 1000 up, the
	 * value is divided by 1000 as a float and formatted with at most one decimal in the default
	 * locale. So 1500 gives "1.5公里", and 1000 gives "1公里" because no trailing zero is kept.
	 */
	private String getDistance(long distance){
		NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(1);
        
        if (distance >= 1000) {
            return nf.format(distance / 1000f) + "公里";
        } else {
            return distance + "米";
        }
	}
	
	static class ViewHolder {
		private TextView tvLineTitle;
		private TextView tvLineTotalTime;
		private TextView tvLineTotalDis;
		private TextView tvLineTotalFoot;
		
		private TextView fastRemark;
		private TextView footRemark;
		private TextView bikeRemark;
	}

}
