/*
 * Toggles one reminder's flag between "0" and "1" on click. The new value is written to both the
 * list entry and the adapter's shared remindFlag. The row's icon is swapped directly through the
 * holder instead of redrawing the whole list.
 */
package com.ixlavik.intelligenceportal.adapter3;

import android.view.View;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 开启或者关闭闹铃响起
 */
final class RemindFlagClickListener implements View.OnClickListener {

	final RemindAdapter			adapter;
	final int					position;
	/**
	 * Holder of the row bound when this listener was made, so the icon change shows at once.
	 */
	final RemindAdapter.ViewHolder	holder;

	RemindFlagClickListener(RemindAdapter adapter,
			int position, RemindAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// toggle based on this row's own flag
		adapter.remindFlag = adapter.reminds.get(position).getRemindFlagNew();
		// "0" becomes "1" and shows check_out. "1", null or any other value becomes "0" and shows
		// check_orange, the same mapping getView uses.
		if ("0".equals(adapter.remindFlag)) {
			adapter.remindFlag = "1";
			adapter.reminds.get(position).setRemindFlagNew(adapter.remindFlag);
			holder.flagIcon
					.setBackgroundResource(R.drawable.check_out);
		} else {
			adapter.remindFlag = "0";
			adapter.reminds.get(position).setRemindFlagNew(adapter.remindFlag);
			holder.flagIcon
					.setBackgroundResource(R.drawable.check_orange);
		}
	}

}
