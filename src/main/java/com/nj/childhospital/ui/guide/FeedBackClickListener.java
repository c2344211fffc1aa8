package com.nj.childhospital.ui.guide;

import android.view.View;

final class FeedBackClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.netSubmit();
    }
}
