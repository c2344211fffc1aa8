package com.nj.childhospital.ui.order;

import android.content.Context;

import com.nj.childhospital.bean.GetApptWaitListBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Adds a page of records (the first page replaces the list).
 */
final class WaitListResponseWatcher extends RequestCallback<GetApptWaitListBean> {
    final MyOrderWaitListActivity activity;

    WaitListResponseWatcher(MyOrderWaitListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetApptWaitListBean bean) {
        if (activity.pullContainer.isFirstPage()) {
            activity.adapter.items.clear();
        }
        if (bean.root.body.list != null) {
            activity.adapter.items.addAll(bean.root.body.list);
        }
        activity.adapter.notifyDataSetChanged();
        if (activity.adapter.items.isEmpty()) {
            activity.pullContainer.showEmptyView("暂无预约等待记录");
        }
    }

    @Override
    public void onError(String message) {
        activity.adapter.items.clear();
        activity.adapter.notifyDataSetChanged();
        activity.pullContainer.showEmptyView(message);
    }

    @Override
    public void onFinish() {
        activity.pullContainer.completeRefresh();
    }}
