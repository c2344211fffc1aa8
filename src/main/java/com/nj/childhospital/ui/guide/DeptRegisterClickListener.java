package com.nj.childhospital.ui.guide;

import android.content.Intent;
import android.view.View;

import com.nj.childhospital.ui.order.OrderType;
import com.nj.childhospital.ui.order.SCHDeptOrderAcivity;

final class DeptRegisterClickListener implements View.OnClickListener {
    final SearchDeptInfoActivity activity;

    DeptRegisterClickListener(SearchDeptInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SCHDeptOrderAcivity.class).putExtra("type", OrderType.RegisterDept)
                .putExtra("dept", activity.dept));
    }
}
