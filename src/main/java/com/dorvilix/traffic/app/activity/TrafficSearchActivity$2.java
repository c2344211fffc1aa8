package com.dorvilix.traffic.app.activity;

import android.view.View;

class TrafficSearchActivity$2 implements View.OnClickListener {
	final TrafficSearchActivity activity;
	TrafficSearchActivity$2(TrafficSearchActivity searchActivity) {
		activity = searchActivity;
	}

	public void onClick(View view) {
		// Every click delegates to the activity's commnetStation2.
		activity.commnetStation2();
	}
}
