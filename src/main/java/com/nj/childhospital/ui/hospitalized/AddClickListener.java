package com.nj.childhospital.ui.hospitalized;

import android.content.Intent;
import android.view.View;

final class AddClickListener implements View.OnClickListener {
    final HosMainActivity activity;

    AddClickListener(HosMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HosBindQueryActivity.class));
    }
}
