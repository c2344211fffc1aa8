package com.nj.childhospital.ui.order;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class PullRefreshListener2 implements PullListVeiwContainer.OnLoadMoreListener {
    final SCHDoctorOrderAcivity activity;

    PullRefreshListener2(SCHDoctorOrderAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        SCHDoctorOrderAcivity.loadPeriods(activity);
    }
}
