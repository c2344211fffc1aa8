package com.nj.childhospital.ui.guide;

import android.content.Context;

import com.nj.childhospital.bean.GetHospdeptBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Adds a page (the first page replaces the list).
 */
final class DeptListCallback extends RequestCallback<GetHospdeptBean> {
    final SearchDocterActivity activity;

    DeptListCallback(SearchDocterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetHospdeptBean bean) {
        if (activity.deptContainer.getCurrentPage() == 1) {
            activity.deptAdapter.clear();
        }
        activity.deptAdapter.addAll(bean.root.body.list);
        activity.deptContainer.setPageSize(bean.root.body.PAGE_COUNT);
        if (activity.deptAdapter.getCount() == 0) {
            activity.deptContainer.showEmptyMessage("暂无科室");
        }
    }

    @Override
    public void onError(String message) {
        if (activity.deptContainer.getCurrentPage() == 1) {
            activity.deptAdapter.clear();
        }
        if (activity.deptAdapter.getCount() == 0) {
            activity.deptContainer.showEmptyMessage(message);
        }
    }

    @Override
    public void onFinish() {
        activity.deptContainer.onRefreshComplete();
    }}
