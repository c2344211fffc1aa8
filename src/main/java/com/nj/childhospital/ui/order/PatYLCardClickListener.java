package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.view.View;

final class PatYLCardClickListener implements View.OnClickListener {
    final OrderDetailAcivity activity;

    PatYLCardClickListener(OrderDetailAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PatYLCardListActivity.class));
    }
}
