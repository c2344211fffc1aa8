package com.dorvilix.traffic.app.activity;

import android.view.View;

class ModifyStationActivity$4 implements View.OnClickListener {
    final ModifyStationActivity activity;

    ModifyStationActivity$4(ModifyStationActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the screen without submitting any edits to the station.
     */
    public void onClick(View view) {
        activity.finish();
    }
}
