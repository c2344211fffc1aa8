package com.nj.childhospital.ui.hospitalized;

import android.content.Intent;
import android.view.View;

final class HisClickListener implements View.OnClickListener {
    final HosMainActivity activity;

    HisClickListener(HosMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HospitalizedHisActivity.class));
    }
}
