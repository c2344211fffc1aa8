/*
 * Binds each transit route plan to a summary row that shows its plan number, its schema text, a
 * category flag, a bike flag and a one-line remark. The remark is built from the plan's transfer
 * count, stop count, walking distance, total distance and time. Rows are recycled through a tagged
 * ViewHolder, so each bind overwrites every view it shows and clears any flag that doesn't apply.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.util.widit.MyTextView2;
import com.dorvilix.traffic.app.vo.TrafficPolicy;

import java.text.NumberFormat;
import java.util.List;

/**
 * 查找线路结果适配器类。
 * 
 */
public class SearchLineResultAdapter extends BaseAdapter {
	
    /** 查找线路方案对象列表。 */
    private List<TrafficPolicy> list;
    private LayoutInflater mInflater; 
	
	 /**
	  * Constructor
	  * @param list 线路列表
	  */
	 public SearchLineResultAdapter(Context context, List<TrafficPolicy> list) {
		 // Held by reference; it must not be null because getCount reads its size.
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
	 public int getItemViewType(int position) {
		 return 0;
	 }
	
	 @Override
	 public int getViewTypeCount() {
		 return 1;
	 }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrafficPolicy data = list.get(position);  
		ViewHolder holder;

        // Child views are looked up once per inflated row and cached in its tag.
        if (convertView == null) { 
            // Get views
        	convertView = mInflater.inflate(R.layout.st_listitem_search_lines, null);
            holder = new ViewHolder();
            holder.schema = (TextView) convertView.findViewById(R.id.schema);
            holder.planNo = (TextView) convertView.findViewById(R.id.plan_no);
            holder.flagImg = (ImageView) convertView.findViewById(R.id.img_flag);
            holder.flagImg2 = (ImageView) convertView.findViewById(R.id.img_flag2);
            holder.remark = (MyTextView2) convertView.findViewById(R.id.remark);
        
            convertView.setTag(holder);  
        } else {  
        	holder = (ViewHolder)convertView.getTag();
        } 
  
        // Set data
        holder.planNo.setText("方案" + (position + 1));
        // The plan label set just before counts from 1, so position 0 shows 方案1.
        holder.schema.setText(data.getSchema());
        
        // Categories 1 and 2 choose different flag images; any other value clears the flag on the
        // recycled row.
        switch (data.getCategory()) {
            case 1:
                holder.flagImg.setBackgroundResource(R.drawable.st_img_flag8);
                break;
            case 2:
                holder.flagImg.setBackgroundResource(R.drawable.st_img_flag9);
                break;
            default:
                holder.flagImg.setBackgroundDrawable(null);
                break;
        }
        
        // Only the value 1 shows the bike flag; any other value clears it.
        switch (data.getIsIncludeBike()) {
            case 1:
                holder.flagImg2.setBackgroundResource(R.drawable.st_img_flag_bike);
                break;
            default:
                holder.flagImg2.setBackgroundDrawable(null);
                break;
        } 
        
        StringBuffer sb = new StringBuffer();
        // A null transfer count adds no prefix, zero reads 直达 and any other count n reads n次换乘,
        // e.g. 2 gives "2次换乘，".
        if (data.getChanges() != null && data.getChanges() == 0) {
        	sb.append("直达，");
        }else {
        	if (data.getChanges() != null) {
        		 sb.append(data.getChanges() + "次换乘，");
        	}
        }
        
        // Example: 5 stops, 300 m walk, 4200 m total and 25 min give "乘车5站，步行300米，总里程4200米，约25分钟".
        sb.append("乘车" + data.getTotalStop() + "站，");
        sb.append("步行" + data.getTotalFoot() + "米，");
        sb.append("总里程" + data.getTotalDist() + "米，");
        sb.append("约" + data.getTotalTime() + "分钟");
        
        holder.remark.setText(sb.toString());
        
        return convertView;
	}
	
	/**
	 * Values of 1000 or more are shown in kilometres with at most one decimal digit, e.g. 1530
	 * gives "1.5公里"; smaller values stay in metres, e.g. 800 gives "800米".
	 */
	private String getDistance(long dis) {
		String result = null;
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMaximumFractionDigits(1);	            
		if (dis >= 1000) {
			result = formatter.format(dis / 1000f) + "公里";
		} else {
			result = dis + "米";
		}
		return result;
	}
	
	static class ViewHolder {
		private TextView planNo;
		private TextView schema;
		private ImageView flagImg;
		private MyTextView2 remark;
		private ImageView flagImg2;
    } 
}
