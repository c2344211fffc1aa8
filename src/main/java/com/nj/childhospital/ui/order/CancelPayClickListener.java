package com.nj.childhospital.ui.order;

import android.content.DialogInterface;

/**
 * Pays later: the booking stays in the records, unpaid.
 */
final class CancelPayClickListener implements DialogInterface.OnClickListener {
    final OrderDetailAcivity activity;

    CancelPayClickListener(OrderDetailAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
