package com.nj.childhospital.ui.person;

import android.view.View;

final class PwdSubmitListener implements View.OnClickListener {
    final ChangePassWordActivity activity;

    PwdSubmitListener(ChangePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.netSubmit();
    }
}
