package com.nj.childhospital.ui.hospitalized;

import android.content.Context;

import com.nj.childhospital.bean.GetInPatApptWaitBean;
import com.nj.childhospital.network.RequestCallback;

final class OrderWaitCallback extends RequestCallback<GetInPatApptWaitBean> {
    final HosOrderWaitActivity activity;

    OrderWaitCallback(HosOrderWaitActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetInPatApptWaitBean bean) {
        if (activity.listContainer.getCurrentPage() == 1) {
            activity.adapter.items.clear();
        }
        if (bean.root.body.list != null) {
            activity.adapter.items.addAll(bean.root.body.list);
        }
        activity.adapter.notifyDataSetChanged();
        activity.listContainer.setPageSize(bean.root.body.PAGE_COUNT);
        if (activity.adapter.items.isEmpty()) {
            activity.listContainer.showEmptyMessage("暂无预约住院记录");
        }
    }

    @Override
    public void onError(String message) {
        if (activity.listContainer.getCurrentPage() == 1) {
            activity.adapter.items.clear();
        }
        activity.adapter.notifyDataSetChanged();
        if (activity.adapter.items.isEmpty()) {
            activity.listContainer.showEmptyMessage(message);
        }
    }

    @Override
    public void onFinish() {
        activity.listContainer.onRefreshComplete();
    }}
