package com.nj.childhospital.ui.guide;

import android.content.Intent;
import android.view.View;

import com.nj.childhospital.ui.order.OrderType;
import com.nj.childhospital.ui.order.SCHDeptOrderAcivity;

final class DeptOrderClickListener implements View.OnClickListener {
    final SearchDeptInfoActivity activity;

    DeptOrderClickListener(SearchDeptInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SCHDeptOrderAcivity.class).putExtra("type", OrderType.OrderDept)
                .putExtra("dept", activity.dept));
    }
}
