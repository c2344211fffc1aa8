package com.nj.childhospital.ui.order;

import android.view.View;

final class DescriptionSubmitClickListener implements View.OnClickListener {
    final MyOrderInfoActionActivity activity;

    DescriptionSubmitClickListener(MyOrderInfoActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyOrderInfoActionActivity.submitDescription(activity);
    }
}
