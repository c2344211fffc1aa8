package com.nj.childhospital.ui.report;

import com.nj.childhospital.widget.PullSticktyListVeiwContainer;

final class ReportRefreshListener implements PullSticktyListVeiwContainer.PageRequestListener {
    final ReportJianYanListActivity activity;

    ReportRefreshListener(ReportJianYanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageRequested(int page) {
        ReportJianYanListActivity.loadReports(activity, page);
    }
}
