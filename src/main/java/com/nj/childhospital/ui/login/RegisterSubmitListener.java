package com.nj.childhospital.ui.login;

import android.view.View;

final class RegisterSubmitListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterActivity.submit(activity);
    }
}
