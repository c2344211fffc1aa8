package com.nj.childhospital.ui.report;

import com.nj.childhospital.widget.PullSticktyListVeiwContainer;

final class ReportChuFangPullListener implements PullSticktyListVeiwContainer.PageRequestListener {
    final ReportChuFangListActivity activity;

    ReportChuFangPullListener(ReportChuFangListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageRequested(int page) {
        activity.loadFees(page);
    }
}
