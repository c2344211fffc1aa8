package com.nj.childhospital.ui.order;

import android.view.View;

final class WaitClickListener2 implements View.OnClickListener {
    final SCHDoctorOrderAcivity activity;

    WaitClickListener2(SCHDoctorOrderAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedSch != null) {
            SCHDoctorOrderAcivity.openWaitOrder(activity);
        }
    }
}
