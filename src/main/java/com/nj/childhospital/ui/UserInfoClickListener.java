package com.nj.childhospital.ui;

import android.content.Intent;
import android.view.View;

import com.nj.childhospital.ui.person.PersonCenterActivity;

final class UserInfoClickListener implements View.OnClickListener {
    final CHMainActivity activity;

    UserInfoClickListener(CHMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PersonCenterActivity.class));
    }
}
