package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.view.View;

import com.dorvilix.traffic.app.vo.VoLocStation;

/**
 * Opens the map centred on the first located station; with an empty list the map opens with only
 * the map type set.
 */
class LocStationActivity$1 implements View.OnClickListener {
    final LocStationActivity activity;

    LocStationActivity$1(LocStationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, WebMapActivity.class);
        intent.putExtra("MapType", "map_type_loc");
        if (activity.locList.size() > 0) {
            VoLocStation station = activity.locList.get(0);
            intent.putExtra("statId", station.getStatId());
            intent.putExtra("glon", station.getGlon());
            intent.putExtra("glat", station.getGlat());
        }
        activity.startActivity(intent);
    }
}
