package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.view.View;

class LocStationActivity$9 implements View.OnClickListener {
    final LocStationActivity activity;

    LocStationActivity$9(LocStationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
        // finish() returns at once, so the "flush_line_detail" broadcast still goes out.
        Intent intent = new Intent();
        intent.setAction("flush_line_detail");
        activity.sendBroadcast(intent);
    }
}
