package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.model.HistoryCommonLine;

import java.util.ArrayList;

/**
 * 常用搜索：每行“起点 → 终点”，行的 param_object 标签是这一条记录。
 */
public class CommonSearchStationsAdapter extends BaseAdapter {
	private final ArrayList<HistoryCommonLine> lines;
	private final LayoutInflater mInflater;

	public CommonSearchStationsAdapter(Context context, ArrayList<HistoryCommonLine> lines) {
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
			convertView = mInflater.inflate(R.layout.st_listitem_common_search_line, parent, false);
		}
		HistoryCommonLine line = lines.get(position);
		((TextView) convertView.findViewById(R.id.common_line_text)).setText(line.getStartPlace() + " → " + line.getEndPlace());
		convertView.setTag(R.id.param_object, line);
		return convertView;
	}
}
