package com.nj.childhospital.ui.report;

import android.content.Context;

import com.nj.childhospital.bean.GetLisReportBean;
import com.nj.childhospital.bean.LisReport;

import java.util.List;

/**
 * Adds a page of the patient's records (the first page replaces the list).
 */
final class LisReportCallback extends ReportPageCallback<GetLisReportBean, LisReport> {

    LisReportCallback(ReportJianYanListActivity activity, Context context) {
        super(context, activity.listContainer, activity.adapter, activity.adapter.reports, "暂无检验报告");
    }

    @Override
    List<LisReport> items(GetLisReportBean bean) {
        return bean.root.body.list;
    }

    @Override
    int pageCount(GetLisReportBean bean) {
        return bean.root.body.PAGE_COUNT;
    }
}
