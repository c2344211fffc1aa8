/*
 * Click listener that closes the main activity by calling its finish method when the view is
 * clicked.
 */
package com.dalravia.realtimeroadstatus;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final MainActivity	mainActivity;

	FinishClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View view) {
		mainActivity.finish();
	}
}
