package com.nj.childhospital.ui.person;

import android.content.Intent;
import android.view.View;

final class ChangePwdClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    ChangePwdClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ChangePassWordActivity.class));
    }
}
