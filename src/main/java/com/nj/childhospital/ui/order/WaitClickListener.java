package com.nj.childhospital.ui.order;

import android.view.View;

final class WaitClickListener implements View.OnClickListener {
    final SCHDeptOrderAcivity activity;

    WaitClickListener(SCHDeptOrderAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedSch != null) {
            SCHDeptOrderAcivity.openWaitOrder(activity);
        }
    }
}
