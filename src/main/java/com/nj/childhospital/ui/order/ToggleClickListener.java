package com.nj.childhospital.ui.order;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final SCHDeptOrderAcivity activity;

    ToggleClickListener(SCHDeptOrderAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.introView.toggle();
    }
}
