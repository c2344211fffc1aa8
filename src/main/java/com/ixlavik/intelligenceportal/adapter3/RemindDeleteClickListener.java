/*
 * Removes one reminder from the adapter's list on click and calls notifyDataSetChanged so the list
 * redraws.
 */
package com.ixlavik.intelligenceportal.adapter3;

import android.view.View;

/**
 * 删除响铃提醒设置
 */
final class RemindDeleteClickListener implements View.OnClickListener {

	final RemindAdapter	adapter;
	/**
	 * Fixed when the row was bound. The redraw after a removal rebinds rows, so listeners are
	 * recreated with current positions.
	 */
	final int			position;

	RemindDeleteClickListener(RemindAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {

		adapter.reminds.remove(position);
		adapter.notifyDataSetChanged();
	}

}
