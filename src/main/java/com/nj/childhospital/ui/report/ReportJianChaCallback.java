package com.nj.childhospital.ui.report;

import android.content.Context;

import com.nj.childhospital.bean.GetRisReportBean;
import com.nj.childhospital.bean.RisReport;

import java.util.List;

/**
 * Adds a page of the patient's records (the first page replaces the list).
 */
final class ReportJianChaCallback extends ReportPageCallback<GetRisReportBean, RisReport> {

    ReportJianChaCallback(ReportJianChaListActivity activity, Context context) {
        super(context, activity.listContainer, activity.adapter, activity.adapter.reports, "暂无检查报告");
    }

    @Override
    List<RisReport> items(GetRisReportBean bean) {
        return bean.root.body.list;
    }

    @Override
    int pageCount(GetRisReportBean bean) {
        return bean.root.body.PAGE_COUNT;
    }
}
