package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.view.View;

class GoPlanActivity$3
  implements View.OnClickListener
{
  final GoPlanActivity activity;

  GoPlanActivity$3(GoPlanActivity paramGoPlanActivity)
  {
    this.activity = paramGoPlanActivity;
  }

  public void onClick(View paramView)
  {
    // Opens the web map for the whole transfer plan: both endpoints, the scheme number and the
    // common-place flag. stepNo is sent empty, unlike the single-step bike map.
    Intent localIntent = new Intent(this.activity, WebMapActivity.class);
    localIntent.putExtra("MapType", "transf");
    localIntent.putExtra("startlon", this.activity.strStart.getLon());
    localIntent.putExtra("startlat", this.activity.strStart.getLat());
    localIntent.putExtra("startflag", this.activity.strStart.getFlag());
    localIntent.putExtra("stoplon", this.activity.strEnd.getLon());
    localIntent.putExtra("stoplat", this.activity.strEnd.getLat());
    localIntent.putExtra("stopflag", this.activity.strEnd.getFlag());
    localIntent.putExtra("schemaNo", this.activity.mLineTransitItem.getSchemaNo());
    localIntent.putExtra("isCommonPlace", this.activity.isCommonPlace);
    localIntent.putExtra("stepNo", "");
    this.activity.startActivity(localIntent);
  }
}
