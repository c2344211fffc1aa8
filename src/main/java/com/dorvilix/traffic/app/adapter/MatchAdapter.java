/*
 * Shows LineNameMatch suggestions as rows carrying each match's station name, reusing rows through
 * a ViewHolder. Besides the holder in the plain tag, each row stores its match object under the
 * param_object tag key, so a click handler can read it from the view.
 */
package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.model.LineNameMatch;

import java.util.ArrayList;

/**
 * 线路补全
 * 
 */
public class MatchAdapter extends BaseAdapter {
	private ArrayList<LineNameMatch> data;
	private LayoutInflater mInflater;
	private Context context;

	public MatchAdapter(Context context, ArrayList<LineNameMatch> data) {
		this.data = data;
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.st_listitem_match_search_line, null);
			holder = new ViewHolder();
			holder.tvContent = (TextView) convertView.findViewById(R.id.content);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.addr);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		LineNameMatch lineNameMatch = data.get(position);
		holder.tvContent.setText(lineNameMatch.getStatName());
		// A keyed tag sits beside the plain tag; overwriting the plain tag instead would break the
		// ViewHolder cast when the view is recycled.
		convertView.setTag(R.id.param_object,lineNameMatch);
		return convertView;
	}
	
	static class ViewHolder{
		public TextView tvContent;
		public TextView tvAddress;
	}
}
