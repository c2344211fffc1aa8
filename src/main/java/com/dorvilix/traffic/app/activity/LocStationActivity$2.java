package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.view.View;

import com.dorvilix.traffic.app.vo.VoLocStation;

class LocStationActivity$2 implements View.OnClickListener {
    final LocStationActivity activity;

    LocStationActivity$2(LocStationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, WebMapActivity.class);
        intent.putExtra("MapType", "map_type_loc");
        // Needs at least two entries, because index 1 is the second station; otherwise the map
        // opens without station extras.
        if (activity.locList.size() > 1) {
            VoLocStation station = activity.locList.get(1);
            intent.putExtra("statId", station.getStatId());
            intent.putExtra("glon", station.getGlon());
            intent.putExtra("glat", station.getGlat());
        }
        activity.startActivity(intent);
    }
}
