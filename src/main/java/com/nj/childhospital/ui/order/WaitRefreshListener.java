package com.nj.childhospital.ui.order;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class WaitRefreshListener implements PullListVeiwContainer.OnLoadMoreListener {
    final SCHWaitOrderAcivity activity;

    WaitRefreshListener(SCHWaitOrderAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        SCHWaitOrderAcivity.loadPeriods(activity);
    }
}
