package com.nj.childhospital.ui.actual;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class ActualPullListener implements PullListVeiwContainer.OnLoadMoreListener {
    final ActualMainActivity activity;

    ActualPullListener(ActualMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        activity.loadMyQueue();
    }
}
