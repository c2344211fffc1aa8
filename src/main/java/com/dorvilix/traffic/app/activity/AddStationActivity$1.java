package com.dorvilix.traffic.app.activity;

import android.view.View;

/**
 * Click handler that closes the add-station screen without saving anything.
 */
class AddStationActivity$1
  implements View.OnClickListener
{
  final AddStationActivity activity;

  AddStationActivity$1(AddStationActivity paramAddStationActivity)
  {
    this.activity = paramAddStationActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
