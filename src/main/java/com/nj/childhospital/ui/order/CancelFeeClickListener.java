package com.nj.childhospital.ui.order;

import android.view.View;

final class CancelFeeClickListener implements View.OnClickListener {
    final MyOrderInfoActivity activity;

    CancelFeeClickListener(MyOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyOrderInfoActivity.cancelOrder(activity);
    }
}
