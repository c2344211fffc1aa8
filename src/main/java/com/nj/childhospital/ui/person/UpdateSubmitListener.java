package com.nj.childhospital.ui.person;

import android.view.View;

final class UpdateSubmitListener implements View.OnClickListener {
    final UpdatePersonActivity activity;

    UpdateSubmitListener(UpdatePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpdatePersonActivity.netSubmit(activity);
    }
}
