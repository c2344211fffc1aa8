/*
 * Renders a transit plan as a vertical timeline, one row per LineTransitChilds step. The first row
 * names the departure station, using the start station or falling back to the destination. The
 * last row names the arrival station, falling back the other way. Middle rows build a headline and
 * a remark from the step's type code. Every row first resets text colour and compound drawables,
 * because a recycled row may still carry the blue text and hint icon of an earlier row.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.model.LineTransitChilds;

import java.util.LinkedList;

/**
 * 出行方案
 * 
 */
public class LinePlanAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private LinkedList<LineTransitChilds> steps;
	/**
	 * Held to reach resources for colours and drawables on every bind.
	 */
	private Context context;
	
	public LinePlanAdapter(Context context, LinkedList<LineTransitChilds> steps) {
		this.steps = steps;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LineTransitChilds step = steps.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.st_listitem_go_plan, null);

			holder = new ViewHolder();
			holder.timeLineFlag = (ImageView) convertView.findViewById(R.id.time_line_flag);
			
			holder.tvContent = (TextView) convertView.findViewById(R.id.content);
			holder.tvRemark = (TextView) convertView.findViewById(R.id.remark);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// sb becomes the main line and subSb the remark; only middle rows use them.
		StringBuffer sb = new StringBuffer();
		StringBuffer subSb = new StringBuffer();
		
		// Resets the styling that types 3 and 2 apply, so other rows never inherit the blue colour
		// or the trailing icon.
		holder.tvContent.setCompoundDrawables(null, null, null, null);
		holder.tvContent.setTextColor(context.getResources().getColor(R.color.st_black7));
		if(position == 0){
			//第一行
			holder.timeLineFlag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.st_time_line_go_plan_first));
			if(step.getStart() != null){
				holder.tvContent.setText("从" + step.getStart().getStName() + "出发");
			}else{
				holder.tvContent.setText("从" + step.getDest().getStName() + "出发");
			}
			// The remark is cleared and hidden for the two end rows; the middle branch makes it
			// visible again.
			holder.tvRemark.setText("");
			holder.tvRemark.setVisibility(View.GONE);
		}else if(position == steps.size() - 1){
			//结束行
			holder.timeLineFlag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.st_time_line_go_plan_last));
			if(step.getDest() != null){
				holder.tvContent.setText("到达" + step.getDest().getStName());
			}else{
				holder.tvContent.setText("到达" + step.getStart().getStName());
			}
			holder.tvRemark.setText("");
			holder.tvRemark.setVisibility(View.GONE);
		}else{
			holder.tvRemark.setVisibility(View.VISIBLE);
			if(step != null){
				// Value 5 builds a walking line, 3 and 1 a ride line with stop count, and 2 a
				// cycling line. Only 3 and 2 add the blue colour and hint icon. Any other value
				// leaves both buffers empty, so the row shows blank texts.
				switch (step.getType()) {
				case 5:
					holder.timeLineFlag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.st_time_line_go_plan_walk));
					

					sb.append("步行到");
					if(step.getDest() != null){
						sb.append(step.getDest().getStName());
						if(step.getType() == 1){
							if(step.getLine() != null){
								sb.append("(" + step.getLine().getLineName() + "公交站)");
							}
						}else if(step.getType() == 2){
							if(step.getLine() != null){
								sb.append("(" + step.getLine().getLineName() + "地铁站)");
							}
						}
					}
					
					// With a distance of 300 and a time of 4 this reads "约300米，4分钟".
					subSb.append("约" + step.getDis() + "米，" + step.getTime() + "分钟");
					break;
					
				case 3:
					Drawable drawableBus = context.getResources().getDrawable(R.drawable.st_img_flag_can_hint);
					// setCompoundDrawables draws a drawable using its own bounds, so bounds are
					// set to the intrinsic minimum size here; without them the icon would not
					// show.
					drawableBus.setBounds(0, 0, drawableBus.getMinimumWidth(), drawableBus.getMinimumHeight());
					
					holder.timeLineFlag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.st_time_line_go_plan_bus));
					
					sb.append("乘坐");
					if(step.getLine() != null){
						sb.append(step.getLine().getLineName() + "(" + step.getLine().getStartStName() + "-" + step.getLine().getEndStName() + ")");
					}
					// With 6 stops, 3200 and 15 this reads "途径6站，约3200米，15分钟". If a destination is
					// present, "，在" plus its name and "下车" follows.
					subSb.append("途径"+step.getStopNum() + "站，约" + step.getDis() + "米，" + step.getTime() + "分钟");
					if(step.getDest() != null){
						subSb.append("，在" + step.getDest().getStName() + "下车");
					}
					
					holder.tvContent.setTextColor(context.getResources().getColor(R.color.st_blue));
					holder.tvContent.setCompoundDrawables(null, null, drawableBus, null);
					break;
				case 1:
					holder.timeLineFlag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.st_time_line_go_plan_train));
					
					sb.append("乘坐");
					if(step.getLine() != null){
						sb.append(step.getLine().getLineName() + "(" + step.getLine().getStartStName() + "-" + step.getLine().getEndStName() + ")");
					}
					subSb.append("途径"+step.getStopNum() + "站，约" + step.getDis() + "米，" + step.getTime() + "分钟");
					if(step.getDest() != null){
						subSb.append("，在" + step.getDest().getStName() + "下车");
					}
					break;
					
				case 2:
					Drawable drawableBike = context.getResources().getDrawable(R.drawable.st_img_flag_can_hint);
					// Bounds are set for the same reason as in the type 3 branch, before the
					// drawable is passed to setCompoundDrawables.
					drawableBike.setBounds(0, 0, drawableBike.getMinimumWidth(), drawableBike.getMinimumHeight());
					
					holder.timeLineFlag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.st_time_line_go_plan_bike));
					sb.append("骑行");
					if(step.getLine() != null){
						sb.append(step.getLine().getLineName() + "(" + step.getLine().getStartStName() + "-" + step.getLine().getEndStName() + ")");
					}
					
					subSb.append("约" + step.getDis() + "米，" + step.getTime() + "分钟");
					
					holder.tvContent.setTextColor(context.getResources().getColor(R.color.st_blue));
					
					holder.tvContent.setCompoundDrawables(null, null, drawableBike, null);
					break;
					
				default:
					break;
				}
			}
			
			// Runs for every middle row, including unmatched types, so a recycled row's old texts
			// are always replaced.
			holder.tvContent.setText(sb.toString());
			holder.tvRemark.setText(subSb.toString());
		}
		
		return convertView;
	}

	static class ViewHolder {
		public ImageView timeLineFlag;
		public TextView tvContent;
		public TextView tvRemark;
	}
}
