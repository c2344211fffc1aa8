package com.nj.childhospital.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.GetSchPeriodBean;

final class SchItemClickListener implements AdapterView.OnItemClickListener {
    final SCHDeptOrderAcivity activity;

    SchItemClickListener(SCHDeptOrderAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetSchPeriodBean.Period item = (GetSchPeriodBean.Period) parent.getItemAtPosition(position);
        SCHDeptOrderAcivity.openOrderDetail(activity, item);
    }
}
