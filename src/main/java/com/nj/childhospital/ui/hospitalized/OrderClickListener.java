package com.nj.childhospital.ui.hospitalized;

import android.content.Intent;
import android.view.View;

final class OrderClickListener implements View.OnClickListener {
    final HosMainActivity activity;

    OrderClickListener(HosMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HospitalizedOrderActivity.class));
    }
}
