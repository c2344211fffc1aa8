package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.view.View;

final class InfoCellClickListener implements View.OnClickListener {
    final MyOrderInfoActivity activity;

    InfoCellClickListener(MyOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MyOrderInfoActionActivity.class).putExtra("order", activity.order));
    }
}
