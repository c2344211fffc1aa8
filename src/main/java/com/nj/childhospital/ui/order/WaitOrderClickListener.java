package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.view.View;

final class WaitOrderClickListener implements View.OnClickListener {
    final MyOrderWaitInfoActivity activity;

    WaitOrderClickListener(MyOrderWaitInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SCHWaitOrderAcivity.class).putExtra("wait", activity.order));
    }
}
