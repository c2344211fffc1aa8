package com.dorvilix.traffic.app.activity;

import android.content.Intent;
import android.view.View;

import com.dorvilix.traffic.app.vo.LineDetail;

class LineDetailActivity$4
  implements View.OnClickListener
{
  final LineDetailActivity activity;

  LineDetailActivity$4(LineDetailActivity paramLineDetailActivity)
  {
    this.activity = paramLineDetailActivity;
  }

  public void onClick(View paramView)
  {
    // Does nothing until line details have been loaded.
    if (this.activity.lineDetails.size() > 0)
    {
      Intent localIntent = new Intent(this.activity, WebMapActivity.class);
      localIntent.putExtra("MapType", "bus");
      localIntent.putExtra("lineName", this.activity.lineInfo.getLineName());
      localIntent.putExtra("lineNo", this.activity.lineInfo.getLineNo());
      localIntent.putExtra("direct", this.activity.curDir + "");
      // Every detail in the current direction with a suggested station overwrites the same extras,
      // so the last match wins. With no match, no suggestion or coordinates are sent.
      for (LineDetail localLineDetail : this.activity.lineDetails)
      {
        if ((localLineDetail.getDir() == this.activity.curDir) && (localLineDetail.getSuggSt() != null))
        {
          localIntent.putExtra("suggestion", localLineDetail.getSuggSt().getStId());
          localIntent.putExtra("stLon", localLineDetail.getSuggSt().getStLon() + "");
          localIntent.putExtra("stLat", localLineDetail.getSuggSt().getStLat() + "");
        }
      }
      this.activity.startActivity(localIntent);
    }
  }
}
