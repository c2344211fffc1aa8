package com.dorvilix.traffic.app.activity;

import android.view.View;

class WebMapActivity$3 implements View.OnClickListener {
	final WebMapActivity activity;
	WebMapActivity$3(WebMapActivity mapActivity) {
		activity = mapActivity;
	}

	public void onClick(View view) {
		// Reloads the activity's WebView in place.
		activity.view.reload();
	}
}
