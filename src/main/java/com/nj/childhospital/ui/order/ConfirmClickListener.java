package com.nj.childhospital.ui.order;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final OrderDetailAcivity activity;

    ConfirmClickListener(OrderDetailAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.waitMode) {
            OrderDetailAcivity.saveWait(activity);
        } else {
            OrderDetailAcivity.saveAppointment(activity);
        }
    }
}
