package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.view.View;

class AddStationActivity$3
  implements View.OnClickListener
{
  final AddStationActivity activity;

  AddStationActivity$3(AddStationActivity paramAddStationActivity)
  {
    this.activity = paramAddStationActivity;
  }

  public void onClick(View paramView)
  {
    // Opens the web map in "map_type_cheak" mode with the current line number, line name,
    // direction and station id, all read from the activity's fields.
    Intent localIntent = new Intent(this.activity, WebMapActivity.class);
    localIntent.putExtra("MapType", "map_type_cheak");
    localIntent.putExtra("lineNo", this.activity.lineInfo.getLineNo());
    localIntent.putExtra("lineName", this.activity.lineInfo.getLineName());
    localIntent.putExtra("direct", this.activity.direct);
    localIntent.putExtra("statNo", this.activity.stat.getStId());
    this.activity.startActivity(localIntent);
  }
}
