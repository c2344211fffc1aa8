package com.nj.childhospital.ui.report;

import android.content.Context;

import com.nj.childhospital.bean.OutFeeDaQueryBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Adds a page of the patient's records (the first page replaces the list).
 */
final class ReportChuFangCallback extends RequestCallback<OutFeeDaQueryBean> {
    final ReportChuFangListActivity activity;

    ReportChuFangCallback(ReportChuFangListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(OutFeeDaQueryBean bean) {
        if (activity.listContainer.isFirstPage()) {
            activity.adapter.fees.clear();
        }
        if (bean.root.body.list != null) {
            activity.adapter.fees.addAll(bean.root.body.list);
        }
        activity.adapter.notifyDataSetChanged();
        activity.listContainer.setPageCount(bean.root.body.PAGE_COUNT);
        if (activity.adapter.fees.isEmpty()) {
            activity.listContainer.showEmptyView("暂无收费记录");
        }
    }

    @Override
    public void onError(String message) {
        activity.adapter.fees.clear();
        activity.adapter.notifyDataSetChanged();
        activity.listContainer.showEmptyView(message);
    }

    @Override
    public void onFinish() {
        activity.listContainer.onRefreshComplete();
    }}
