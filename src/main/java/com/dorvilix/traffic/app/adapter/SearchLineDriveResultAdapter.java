/*
 * Binds each driving route plan in the list to an expandable row with a numbered title, a category
 * flag, a nested list of numbered step lines and a map button. The caller fills in the map type
 * and the start and stop coordinates and flags through the setters. The map button's listener
 * reads them through the getters only when it is tapped, so values set after binding still reach
 * WebMapActivity as Intent extras, along with the tapped plan's category. Rows are recycled
 * through a tagged ViewHolder, so every bind resets each view it uses.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.activity.WebMapActivity;
import com.dorvilix.traffic.app.vo.StepInfo;
import com.dorvilix.traffic.app.vo.TrafficPolicy;

import java.util.List;

/**
 * 查找自驾行结果适配器类。
 * 
 */
public class SearchLineDriveResultAdapter extends BaseAdapter {

	
    /** 查找线路方案对象列表。 */
    private List<TrafficPolicy> list;
    private LayoutInflater mInflater; 
    /**
     * Used both to create the inflater and as the context that starts the map Intent.
     */
    Context context;
	/**
	 * Sent as the MapType extra; the start and stop fields below are passed through unchanged as
	 * strings in the same way.
	 */
	String type;
	private String data;
	String startlon;
	String startlat;
	String startflag;
	String stoplon;
	String stoplat;
	String stopflag;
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
	
	/**
	  * Constructor
	  * @param list 线路列表
	  */
	 public SearchLineDriveResultAdapter(Context context, List<TrafficPolicy> list) {
	  // The list is kept by reference, so later edits to it are what getCount and getView see; it
	  // must not be null because getCount calls size on it.
	  this.list = list;
	  this.context=context;
	  this.mInflater = LayoutInflater.from(context);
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
	 public int getItemViewType(int position) {
		 // With one view type, any recycled row can be rebound to any position.
		 return 0;
	 }
	
	 @Override
	 public int getViewTypeCount() {
		 return 1;
	 }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the map listener below can capture the plan bound to this position; the title
		// shows position+1 before the schema, e.g. "1." on the first row.
		final TrafficPolicy data = list.get(position);  
		ViewHolder holder;

        // A fresh row is inflated and its child views are looked up once and stored in its tag;
        // recycled rows reuse that holder.
        if (convertView == null) { 
            // Get views
        	convertView = mInflater.inflate(R.layout.st_listitem_line_detail_car, null);
            holder = new ViewHolder();
            holder.schema = (TextView) convertView.findViewById(R.id.step_name);
            holder.flagImg = (ImageView) convertView.findViewById(R.id.img_flag);
            holder.stepLay = (LinearLayout) convertView.findViewById(R.id.step_lay);
            holder.explanBtn = (ImageButton) convertView.findViewById(R.id.explan_btn);
            holder.mapBtn = (ImageButton) convertView.findViewById(R.id.map_btn);
             
            convertView.setTag(holder);  
        } else {  
        	holder = (ViewHolder)convertView.getTag();
        } 
  
        // Set data
        holder.schema.setText((position + 1) + "." + data.getSchema());
        // Categories 1 and 2 pick distinct flag images; any other value clears the background so a
        // recycled row does not keep an old flag.
        switch (data.getCategory()) {
            case 1:
                holder.flagImg.setBackgroundResource(R.drawable.st_img_flag12);
                break;
            case 2:
                holder.flagImg.setBackgroundResource(R.drawable.st_img_flag11);
                break;
            default:
                holder.flagImg.setBackgroundDrawable(null);
                break;
        }
        // Recycled rows still hold the previous plan's step views, so they are cleared before the
        // steps are added again.
        holder.stepLay.removeAllViews();
        int no = 1;
        for (StepInfo step : data.getSteps()) {
        	View v = mInflater.inflate(R.layout.st_listitem_line_detail_car_sub, null);
            TextView stepTxt = (TextView) v.findViewById(R.id.step_info);
            // Step numbers start at 1, e.g. the second step reads "(2)" followed by its
            // description.
            stepTxt.setText("(" + no + ")" + step.getDesc());
            holder.stepLay.addView(v);
            no++;
        }
        // The expanded state is stored on the plan object rather than the row, so it survives
        // recycling; the button shows the collapse image when open and the expand image when
        // closed.
        if (data.isExplan()) {
        	holder.stepLay.setVisibility(View.VISIBLE);
        	holder.explanBtn.setBackgroundResource(R.drawable.st_pack_up_btn);
        } else {
        	holder.stepLay.setVisibility(View.GONE);
        	holder.explanBtn.setBackgroundResource(R.drawable.st_explan_btn);
        }
        
        // A new listener replaces the old one on each bind, so a reused row always opens the map
        // for the plan now shown.
        holder.mapBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent(context,WebMapActivity.class);
		    	intent.putExtra("MapType",getType());
				intent.putExtra("startlon", getStartlon());
				intent.putExtra("startlat", getStartlat());
				intent.putExtra("startflag", getStartflag());
				intent.putExtra("stoplon", getStoplon());
				intent.putExtra("stoplat", getStoplat());
				intent.putExtra("stopflag", getStopflag());
				// Concatenation turns the int category into a string extra, e.g. 2 becomes "2".
				intent.putExtra("policyType", "" + data.getCategory());
		    	context.startActivity(intent);
			}
		});        
        return convertView;
	}
	
	static class ViewHolder {
		private TextView schema;
		private ImageView flagImg;
		private LinearLayout stepLay;
		private ImageButton explanBtn;
		private ImageButton mapBtn;
    } 
}
