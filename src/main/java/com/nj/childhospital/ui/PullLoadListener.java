package com.nj.childhospital.ui;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class PullLoadListener implements PullListVeiwContainer.OnLoadMoreListener {
    final CHBasePullActivity activity;

    PullLoadListener(CHBasePullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        activity.loadPage(page);
    }
}
