/*
 * Click listener that closes the ShowDetail360Activity it was built with by calling finish on it.
 */
package com.dalravia.realtimeroadstatus;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ShowDetail360Activity	activity;

	CloseClickListener(ShowDetail360Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
