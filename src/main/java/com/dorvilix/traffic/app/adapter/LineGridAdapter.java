package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.vo.BusLine;

import java.util.LinkedList;

/**
 * 线路网格，每格显示线路名。
 */
public class LineGridAdapter extends BaseAdapter {
	private final LinkedList<BusLine> lines;
	private final LayoutInflater mInflater;

	public LineGridAdapter(Context context, LinkedList<BusLine> lines) {
		this.lines = lines;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public Object getItem(int position) {
		return lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.st_item_grid_line, parent, false);
		}
		((TextView) convertView.findViewById(R.id.line_name)).setText(lines.get(position).getLineName());
		return convertView;
	}
}
