/*
 * Decides on a click whether the current user may collect the line: a user with a usable id
 * reaches collectLine, and anyone else is sent to login.
 */
package com.dorvilix.traffic.app.activity;

import android.text.TextUtils;
import android.view.View;

import com.dorvilix.traffic.app.App;

class StationDetailCollectClickListener implements View.OnClickListener {
  final StationDetailActivity activity;

  StationDetailCollectClickListener(StationDetailActivity detailActivity) {
    this.activity = detailActivity;
  }

  @Override
  public void onClick(View paramView) {
    // A missing user or an empty id goes to login. The second branch also rejects the id "0000",
    // which falls to the last else and login.
    if (App.getInstance()
        .getCurrentUserBean() == null || App.getInstance()
        .getCurrentUserBean()
        .getUserId()
        .equals("")) {
      activity.gotologin();
    } else if (!TextUtils.isEmpty(App.getInstance()
        .getCurrentUserBean()
        .getUserId()) && !App.getInstance()
        .getCurrentUserBean()
        .getUserId()
        .equals("0000")) {
      activity.collectLine();
    } else {
      activity.gotologin();
    }
  }
}
