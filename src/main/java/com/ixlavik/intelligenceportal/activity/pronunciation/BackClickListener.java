/*
 * Click handler that only delegates to the activity's back method and keeps no state of its own.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

/**
 * 返回事件
 *
 */
class BackClickListener implements View.OnClickListener {
	final MoudleWebActivity activity;

	BackClickListener(MoudleWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.back();
	}
}
