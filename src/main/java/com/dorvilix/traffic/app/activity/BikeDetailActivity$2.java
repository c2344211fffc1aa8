package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.view.View;

class BikeDetailActivity$2
  implements View.OnClickListener
{
  final BikeDetailActivity activity;

  BikeDetailActivity$2(BikeDetailActivity paramBikeDetailActivity)
  {
    this.activity = paramBikeDetailActivity;
  }

  public void onClick(View paramView)
  {
    // Opens the web map in bike mode with both endpoints, the scheme number and the common-place
    // flag. Unlike the whole-plan map, stepNo comes from the current step rather than being empty.
    Intent localIntent = new Intent(this.activity, WebMapActivity.class);
    localIntent.putExtra("MapType", "bike");
    localIntent.putExtra("startlon", this.activity.strStart.getLon());
    localIntent.putExtra("startlat", this.activity.strStart.getLat());
    localIntent.putExtra("startflag", this.activity.strStart.getFlag());
    localIntent.putExtra("stoplon", this.activity.strEnd.getLon());
    localIntent.putExtra("stoplat", this.activity.strEnd.getLat());
    localIntent.putExtra("stopflag", this.activity.strEnd.getFlag());
    localIntent.putExtra("schemaNo", this.activity.mLineTransitItem.getSchemaNo());
    localIntent.putExtra("isCommonPlace", this.activity.isCommonPlace);
    localIntent.putExtra("stepNo", this.activity.mLineTransitChild.getStepNo());
    this.activity.startActivity(localIntent);
  }
}
