/*
 * Adapts a list of BikeStep into ListView rows, reusing each row through a ViewHolder stored as
 * the view's tag. Each row shows the step's description next to a marker. Row 0 gets the layout's
 * own background, the last row an end flag, and middle rows a grey dot numbered with the position.
 * Callers set the start/stop coordinate and flag fields through the setters. The first row's
 * map-button listener reads them when clicked and puts them into an Intent for WebMapActivity.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.activity.WebMapActivity;
import com.dorvilix.traffic.app.model.BikeStep;

import java.util.List;

/**
 * 骑行路线结果列表
 * 
 */
public class BikeResultAdapter extends BaseAdapter {
	private List<BikeStep> list;
	private LayoutInflater mInflater;
	private String type;
	/**
	 * Package-private fields that the anonymous click listener reads when the click happens, not
	 * when the row is built, so values set after the adapter is created still reach the Intent.
	 */
	String startlon;
	String startlat;
	String startflag;
	String stoplon;
	String stoplat;
	String stopflag;
	private String data;

	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStartlon() {
		return startlon;
	}

	public void setStartlon(String startlon) {
		this.startlon = startlon;
	}

	public String getStartlat() {
		return startlat;
	}

	public void setStartlat(String startlat) {
		this.startlat = startlat;
	}

	public String getStartflag() {
		return startflag;
	}

	public void setStartflag(String startflag) {
		this.startflag = startflag;
	}

	public String getStoplon() {
		return stoplon;
	}

	public void setStoplon(String stoplon) {
		this.stoplon = stoplon;
	}

	public String getStoplat() {
		return stoplat;
	}

	public void setStoplat(String stoplat) {
		this.stoplat = stoplat;
	}

	public String getStopflag() {
		return stopflag;
	}

	public void setStopflag(String stopflag) {
		this.stopflag = stopflag;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	Context context;

	/**
	 * Stores the caller's list reference, so later changes to that list need notifyDataSetChanged
	 * before the ListView shows them.
	 */
	public BikeResultAdapter(Context context, List<BikeStep> list) {
		this.list = list;
		this.context = context;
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

	/**
	 * Together with getItemViewType returning 0, this makes every recycled convertView come from
	 * the same layout and carry a ViewHolder tag.
	 */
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
		BikeStep step = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.st_listitem_line_detail_car_new, null);

			holder = new ViewHolder();

			holder.tvSchema = (TextView) convertView.findViewById(R.id.img_flag);
			holder.tvStep = (TextView) convertView.findViewById(R.id.step_name);
			holder.mapBtn = (ImageButton) convertView.findViewById(R.id.map_btn);
			// Captures the layout's original background before any branch replaces it with
			// setBackgroundResource; row 0 puts it back, so a recycled view that last showed the
			// end flag or grey dot gets the start marker again.
			holder.startBg = holder.tvSchema.getBackground();
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvStep.setText(step.getDesc());

		// Position 0 is tested first, so a one-item list (where index 0 is also size - 1) shows
		// the start marker, not the end flag.
		if (position == 0) {
			holder.tvSchema.setVisibility(View.VISIBLE);
			holder.tvSchema.setBackgroundDrawable(holder.startBg);
			// Clears any number left on a recycled view that was last bound as a middle row.
			holder.tvSchema.setText("");
			
			holder.mapBtn.setVisibility(View.GONE);
			holder.mapBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,WebMapActivity.class);
			        
					//传递数据
					intent.putExtra("MapType", "bike");
					intent.putExtra("startlon",startlon);
					intent.putExtra("startlat",startlat);
					intent.putExtra("startflag",startflag);
					intent.putExtra("stoplon",stoplon);
					intent.putExtra("stoplat",stoplat);
					intent.putExtra("stopflag",stopflag);
					intent.putExtra("policyType","2");
					context.startActivity(intent);
				}
			});
			
		} else if (position == list.size() - 1) {
			holder.tvSchema.setVisibility(View.VISIBLE);
			holder.tvSchema.setBackgroundResource(R.drawable.st_img_end_flag_s);
			holder.tvSchema.setText("");
			
			holder.mapBtn.setVisibility(View.GONE);
		} else {
			holder.tvSchema.setVisibility(View.VISIBLE);
			holder.tvSchema.setBackgroundResource(R.drawable.st_grey_point_bg);
			// The number is the row index itself, so with five steps the middle rows read 1, 2 and
			// 3.
			holder.tvSchema.setText(String.valueOf(position));
			
			holder.mapBtn.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView tvSchema;
		private TextView tvStep;
		private ImageButton mapBtn;
		private Drawable startBg;
	}
}
