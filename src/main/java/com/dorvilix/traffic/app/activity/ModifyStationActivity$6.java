package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.view.View;

class ModifyStationActivity$6 implements View.OnClickListener {
    final ModifyStationActivity activity;

    ModifyStationActivity$6(ModifyStationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Opens the map in "map_type_cheak" mode. The station id from getStId() is sent under the
        // key "statNo".
        Intent intent = new Intent(activity, WebMapActivity.class);
        intent.putExtra("MapType", "map_type_cheak");
        intent.putExtra("lineNo", activity.lineInfo.getLineNo());
        intent.putExtra("lineName", activity.lineInfo.getLineName());
        intent.putExtra("direct", activity.direct);
        intent.putExtra("statNo", activity.stat.getStId());
        activity.startActivity(intent);
    }
}
