/*
 * Makes the clicked tab the only selected child of the tab row, then announces that tab's line id
 * on the default EventBus.
 */
package com.dorvilix.traffic.app.activity;

import android.view.View;

import com.dorvilix.traffic.app.R;

import org.simple.eventbus.EventBus;

class StationDetailLineTabClickListener implements View.OnClickListener {
  final StationDetailActivity activity;

  StationDetailLineTabClickListener(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public void onClick(View paramView) {
    int i = 0;
    while (i < activity.mRadioGroup_content.getChildCount()) {
      View localView = this.activity.mRadioGroup_content.getChildAt(i);
      if (localView == paramView) {
        localView.setSelected(true);
      } else {
        localView.setSelected(false);
      }
      ++i;
    }
    // The id is read from the view tag under R.id.tag_lineid and posted with the tag
    // "change_line", so only subscribers to that tag receive it.
    String str = paramView.getTag(R.id.tag_lineid)
        .toString();
    EventBus.getDefault()
        .post(str, "change_line");
  }
}
