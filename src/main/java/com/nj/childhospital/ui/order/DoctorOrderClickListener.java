package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.view.View;

final class DoctorOrderClickListener implements View.OnClickListener {
    final DoctorInfoActivity activity;

    DoctorOrderClickListener(DoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SCHDoctorOrderAcivity.class).putExtra("doc", activity.doctor)
                .putExtra("type", OrderType.OredeExpert));
    }
}
