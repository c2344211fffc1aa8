package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.view.View;

final class DoctorRegisterClickListener implements View.OnClickListener {
    final DoctorInfoActivity activity;

    DoctorRegisterClickListener(DoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SCHDoctorOrderAcivity.class).putExtra("doc", activity.doctor)
                .putExtra("type", OrderType.RegisterExpert));
    }
}
