package com.nj.childhospital.ui.hospitalized;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class ContainerRefreshListener implements PullListVeiwContainer.OnLoadMoreListener {
    final HosMainActivity activity;

    ContainerRefreshListener(HosMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        HosMainActivity.loadHosList(activity);
    }
}
