package com.nj.childhospital.ui.actual;

import android.view.View;

final class ActualRefreshListener implements View.OnClickListener {
    final ActualRegisterActivtiy activity;

    ActualRefreshListener(ActualRegisterActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadQueue();
    }
}
