package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.view.View;

import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.ui.hospitalized.PaymentActivity;
import com.nj.childhospital.ui.hospitalized.PaymentState;

final class PayClickListener implements View.OnClickListener {
    final MyOrderInfoActivity activity;

    PayClickListener(MyOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PaymentActivity.class).putExtra("state", PaymentState.Register)
                .putExtra("PAT_ID", AppDataProvider.getPatId(activity)).putExtra("BIZ_TYPE", "1")
                .putExtra("BIZ_SN", activity.order.APPT_SN).putExtra("JE", activity.order.APPT_PAY));
    }
}
