/*
 * Binds each BusLine to a grid cell showing the line name, plus the up direction's origin, its
 * distance to the nearest station in metres and its destination. Cells are recycled through a
 * ViewHolder kept in the view tag. getItem returns null and getItemId returns 0 for every
 * position, so neither identifies the line behind a cell.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.vo.BusLine;
import com.dorvilix.traffic.app.vo.BusLineDirect;

import java.util.LinkedList;

/**
 * 风格切换
 * 
 */
public class LineGridStyleTabAdapter extends BaseAdapter {
	
	private LinkedList<BusLine> lines;
	private LayoutInflater mInflater;
	
	public LineGridStyleTabAdapter(Context context, LinkedList<BusLine> lines) {
		// Keeps the caller's list by reference; getCount and getView read it live on every call.
		this.lines = lines;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lines.size();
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
		BusLine busLine = lines.get(position);
		
		// Only the up direction is shown. When it is null, the cell sets the name and clears the
		// other three texts.
		BusLineDirect lineDirect = busLine.getUp();
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.st_item_grid_line_style_tab, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.line_name);
			holder.tvBeginAddress = (TextView) convertView.findViewById(R.id.begin_address);
			holder.tvDis = (TextView) convertView.findViewById(R.id.dis);
			holder.tvEndAddress = (TextView) convertView.findViewById(R.id.end_address);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvName.setText(busLine.getLineName());
		if(lineDirect != null){
			holder.tvBeginAddress.setText(lineDirect.getFrom());
			// The distance value is joined with the metre suffix by string concatenation, so a
			// value of 350 shows as "350米".
			holder.tvDis.setText(lineDirect.getNearStDis() + "米");
			holder.tvEndAddress.setText("开往 " + lineDirect.getTo());
		} else {
			// Clearing matters because a recycled cell would otherwise keep the origin, distance
			// and destination of whichever line it showed before.
			holder.tvBeginAddress.setText("");
			holder.tvDis.setText("");
			holder.tvEndAddress.setText("");
		}
		
		return convertView;
	}
	
	 static class ViewHolder {
	    public TextView tvName;
	    public TextView tvBeginAddress;
	    public TextView tvDis;
	    public TextView tvEndAddress;
	  }

}
