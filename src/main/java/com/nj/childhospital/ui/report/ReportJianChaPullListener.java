package com.nj.childhospital.ui.report;

import com.nj.childhospital.widget.PullSticktyListVeiwContainer;

final class ReportJianChaPullListener implements PullSticktyListVeiwContainer.PageRequestListener {
    final ReportJianChaListActivity activity;

    ReportJianChaPullListener(ReportJianChaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageRequested(int page) {
        activity.loadReports(page);
    }
}
