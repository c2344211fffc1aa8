package com.nj.childhospital.ui.report;

import android.content.Context;

import com.nj.childhospital.bean.GetLisReportBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Adds a page of the patient's records (the first page replaces the list).
 */
final class LisReportCallback extends RequestCallback<GetLisReportBean> {
    final ReportJianYanListActivity activity;

    LisReportCallback(ReportJianYanListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetLisReportBean bean) {
        if (activity.listContainer.isFirstPage()) {
            activity.adapter.reports.clear();
        }
        if (bean.root.body.list != null) {
            activity.adapter.reports.addAll(bean.root.body.list);
        }
        activity.adapter.notifyDataSetChanged();
        activity.listContainer.setPageCount(bean.root.body.PAGE_COUNT);
        if (activity.adapter.reports.isEmpty()) {
            activity.listContainer.showEmptyView("暂无检验报告");
        }
    }

    @Override
    public void onError(String message) {
        activity.adapter.reports.clear();
        activity.adapter.notifyDataSetChanged();
        activity.listContainer.showEmptyView(message);
    }

    @Override
    public void onFinish() {
        activity.listContainer.onRefreshComplete();
    }}
