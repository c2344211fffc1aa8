package com.nj.childhospital.ui;

import android.content.Intent;
import android.view.View;

import com.nj.childhospital.ui.login.LoginActivity;

final class LoginClickListener implements View.OnClickListener {
    final CHMainActivity activity;

    LoginClickListener(CHMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
