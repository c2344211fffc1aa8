package com.nj.childhospital.ui.order;

import android.view.View;

final class WaitCancelClickListener implements View.OnClickListener {
    final MyOrderWaitInfoActivity activity;

    WaitCancelClickListener(MyOrderWaitInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyOrderWaitInfoActivity.cancelWait(activity);
    }
}
