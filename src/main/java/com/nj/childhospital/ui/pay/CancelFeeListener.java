package com.nj.childhospital.ui.pay;

import android.view.View;

final class CancelFeeListener implements View.OnClickListener {
    final PayFeeHisDetailActivity activity;

    CancelFeeListener(PayFeeHisDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayFeeHisDetailActivity.refundFee(activity);
    }
}
