package com.nj.childhospital.ui.hospitalized;

import android.content.Intent;
import android.view.View;

final class HistoryClickListener implements View.OnClickListener {
    final HospitalizedOrderActivity activity;

    HistoryClickListener(HospitalizedOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HosOrderWaitActivity.class));
    }
}
