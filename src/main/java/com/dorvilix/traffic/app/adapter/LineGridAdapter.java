package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.vo.BusLine;

import java.util.LinkedList;

/**
 * 线路网格，每格显示线路名。
 */
public class LineGridAdapter extends BasicListAdapter<BusLine> {

	public LineGridAdapter(Context context, LinkedList<BusLine> lines) {
		super(context, lines, R.layout.st_item_grid_line);
	}

	@Override
	protected void setViewHolder(int position, BusLine line) {
		((TextView) getViewById(R.id.line_name)).setText(line.getLineName());
	}
}
