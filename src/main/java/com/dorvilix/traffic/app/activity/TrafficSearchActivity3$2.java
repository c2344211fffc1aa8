package com.dorvilix.traffic.app.activity;

import android.view.View;

class TrafficSearchActivity3$2 implements View.OnClickListener {
	final TrafficSearchActivity3 activity;
	TrafficSearchActivity3$2(TrafficSearchActivity3 searchActivity) {
		activity = searchActivity;
	}

	public void onClick(View view) {
		// Every click opens the activity's popup menu.
		activity.showPopupMenu();
	}
}
