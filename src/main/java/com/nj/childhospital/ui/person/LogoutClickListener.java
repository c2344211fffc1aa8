package com.nj.childhospital.ui.person;

import android.content.Intent;
import android.view.View;

import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.ui.CHMainActivity;

/**
 * Logs out and opens the module's home as a guest.
 */
final class LogoutClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    LogoutClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppDataProvider.logout(activity);
        activity.startActivity(new Intent(activity, CHMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("userid", ""));
        activity.finish();
    }
}
