package com.nj.childhospital.ui.report;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class ChuFangInfoPullListener implements PullListVeiwContainer.OnLoadMoreListener {
    final ChuFangInfoActivity activity;

    ChuFangInfoPullListener(ChuFangInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        activity.loadFeeItems();
    }
}
