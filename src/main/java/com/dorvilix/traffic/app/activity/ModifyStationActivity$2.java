package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ModifyStationActivity$2 implements View.OnClickListener {
    final ModifyStationActivity activity;

    ModifyStationActivity$2(ModifyStationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Starts adding a station after this one. The station and line travel as Serializable
        // extras, and this screen finishes so it leaves the back stack.
        Intent intent = new Intent().setClass(activity, AddStationActivity.class);
        intent.putExtra("direct", activity.direct);
        intent.putExtra("action", "addnext");
        Bundle bundle = new Bundle(0);
        bundle.putSerializable("stat", activity.stat);
        bundle.putSerializable("lineInfo", activity.lineInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.finish();
    }
}
