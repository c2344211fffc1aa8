package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.view.View;

final class DoctorInfoClickListener implements View.OnClickListener {
    final SCHDoctorOrderAcivity activity;

    DoctorInfoClickListener(SCHDoctorOrderAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, DoctorInfoActivity.class).putExtra("doc", activity.doctor)
                .putExtra("type", activity.orderType));
    }
}
