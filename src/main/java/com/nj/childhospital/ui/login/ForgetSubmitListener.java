package com.nj.childhospital.ui.login;

import android.view.View;

final class ForgetSubmitListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetSubmitListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ForgetPasswordActivity.submit(activity);
    }
}
