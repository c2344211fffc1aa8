package com.nj.childhospital.ui.person;

import android.content.Intent;
import android.view.View;

final class ChangeInfoClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    ChangeInfoClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, UpdatePersonActivity.class));
    }
}
