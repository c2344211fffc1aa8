package com.nj.childhospital.ui.pay;

import android.view.View;

final class PayConfirmListener implements View.OnClickListener {
    final PayBillDetailActivity activity;

    PayConfirmListener(PayBillDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayBillDetailActivity.lockPay(activity);
    }
}
