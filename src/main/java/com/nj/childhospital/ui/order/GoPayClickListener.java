package com.nj.childhospital.ui.order;

import android.content.DialogInterface;
import android.content.Intent;

import com.nj.childhospital.bean.RegisterApptSaveBean;
import com.nj.childhospital.ui.hospitalized.PaymentActivity;
import com.nj.childhospital.ui.hospitalized.PaymentState;

/**
 * Pays the booked number.
 */
final class GoPayClickListener implements DialogInterface.OnClickListener {
    final OrderDetailAcivity activity;
    final RegisterApptSaveBean bean;

    GoPayClickListener(OrderDetailAcivity activity, RegisterApptSaveBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, PaymentActivity.class).putExtra("state", PaymentState.Register)
                .putExtra("PAT_ID", activity.selectedCard.PAT_ID).putExtra("BIZ_TYPE", "1")
                .putExtra("BIZ_SN", bean.root.body.APPT_SN).putExtra("JE", bean.root.body.CASH_JE));
    }
}
