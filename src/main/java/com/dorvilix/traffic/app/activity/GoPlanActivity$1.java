package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorvilix.traffic.app.model.LineTransitChilds;

/**
 * Opens the detail for a tapped plan step. Type 3 goes to the station detail for the step's line,
 * type 2 to bike detail, and other types are ignored.
 */
class GoPlanActivity$1
  implements AdapterView.OnItemClickListener
{
  final GoPlanActivity activity;

  GoPlanActivity$1(GoPlanActivity paramGoPlanActivity)
  {
    this.activity = paramGoPlanActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    try
    {
      // List positions are one ahead of step indexes, so position 1 reads steps element 0. Any
      // exception here is only printed, and the tap is ignored.
      LineTransitChilds localLineTransitChilds = this.activity.steps.get(paramInt - 1);
      if ((localLineTransitChilds != null) && (localLineTransitChilds.getType() == 3))
      {
        if (localLineTransitChilds.getLine() != null)
        {
          localLineTransitChilds.getLine().getDirect();
          Intent localIntent = new Intent(this.activity, StationDetailActivity.class);
          Bundle localBundle = new Bundle();
          localBundle.putString("statId", localLineTransitChilds.getStart().getStId());
          localBundle.putString("statName", localLineTransitChilds.getStart().getStName());
          localBundle.putString("lineId", localLineTransitChilds.getLine().getLineId());
          localIntent.putExtras(localBundle);
          this.activity.startActivity(localIntent);
        }
      }
      else if ((localLineTransitChilds != null) && (localLineTransitChilds.getType() == 2))
      {
        String str1 = "";
        if (localLineTransitChilds.getStart() != null)
          str1 = localLineTransitChilds.getStart().getStId();
        String str2 = "";
        if ((localLineTransitChilds.getDest() != null) && (localLineTransitChilds.getDest().getStId() != null))
          str2 = localLineTransitChilds.getDest().getStId();
        this.activity.gotoBikeDetail(localLineTransitChilds, str1, str2);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
