package com.nj.childhospital.ui.order;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class PullRefreshListener implements PullListVeiwContainer.OnLoadMoreListener {
    final SCHDeptOrderAcivity activity;

    PullRefreshListener(SCHDeptOrderAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        SCHDeptOrderAcivity.loadPeriods(activity);
    }
}
