package com.nj.childhospital.ui.order;

import android.content.Context;

import com.nj.childhospital.bean.GetDocInfoBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Adds a page (the first page replaces the list).
 */
final class DoctorListResponseWatcher extends RequestCallback<GetDocInfoBean> {
    final HosDoctorListActivity activity;

    DoctorListResponseWatcher(HosDoctorListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetDocInfoBean bean) {
        if (activity.pullContainer.getCurrentPage() == 1) {
            activity.adapter.clear();
        }
        activity.adapter.addAll(bean.root.body.list);
        activity.pullContainer.setPageSize(bean.root.body.PAGE_COUNT);
        if (activity.adapter.getCount() == 0) {
            activity.pullContainer.showEmptyMessage("暂无医生");
        }
    }

    @Override
    public void onError(String message) {
        if (activity.pullContainer.getCurrentPage() == 1) {
            activity.adapter.clear();
        }
        if (activity.adapter.getCount() == 0) {
            activity.pullContainer.showEmptyMessage(message);
        }
    }

    @Override
    public void onFinish() {
        activity.pullContainer.onRefreshComplete();
    }}
