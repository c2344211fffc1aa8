package com.nj.childhospital.ui.hospitalized;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class OrderRefreshListener implements PullListVeiwContainer.OnLoadMoreListener {
    final HosOrderWaitActivity activity;

    OrderRefreshListener(HosOrderWaitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        HosOrderWaitActivity.loadOrderWait(activity, page);
    }
}
