package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.view.View;

class WebMapActivity$2 implements View.OnClickListener {
	final WebMapActivity activity;
	WebMapActivity$2(WebMapActivity mapActivity) {
		activity = mapActivity;
	}

	public void onClick(View view) {
		// Closes the map, then broadcasts the flush_line_detail action to any registered
		// receivers.
		activity.finish();
		Intent intent = new Intent();
		intent.setAction("flush_line_detail");
		activity.sendBroadcast(intent);
	}
}
