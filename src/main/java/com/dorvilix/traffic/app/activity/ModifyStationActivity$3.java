package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ModifyStationActivity$3 implements View.OnClickListener {
    final ModifyStationActivity activity;

    ModifyStationActivity$3(ModifyStationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Same as adding after, but with action "addlast". Direction, station and line are passed
        // unchanged, and this screen finishes afterwards.
        Intent intent = new Intent().setClass(activity, AddStationActivity.class);
        intent.putExtra("direct", activity.direct);
        intent.putExtra("action", "addlast");
        Bundle bundle = new Bundle(0);
        bundle.putSerializable("stat", activity.stat);
        bundle.putSerializable("lineInfo", activity.lineInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }
}
