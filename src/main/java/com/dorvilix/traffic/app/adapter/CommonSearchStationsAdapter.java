package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.model.HistoryCommonLine;

import java.util.ArrayList;

/**
 * 常用搜索：每行“起点 → 终点”，行的 param_object 标签是这一条记录。
 */
public class CommonSearchStationsAdapter extends BasicListAdapter<HistoryCommonLine> {

	public CommonSearchStationsAdapter(Context context, ArrayList<HistoryCommonLine> lines) {
		super(context, lines, R.layout.st_listitem_common_search_line);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		row.setTag(R.id.param_object, getItem(position));
		return row;
	}

	@Override
	protected void setViewHolder(int position, HistoryCommonLine line) {
		((TextView) getViewById(R.id.common_line_text)).setText(line.getStartPlace() + " → " + line.getEndPlace());
	}
}
