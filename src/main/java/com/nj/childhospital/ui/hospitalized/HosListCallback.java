package com.nj.childhospital.ui.hospitalized;

import android.content.Context;

import com.nj.childhospital.bean.GetPatHosListBean;
import com.nj.childhospital.network.RequestCallback;

final class HosListCallback extends RequestCallback<GetPatHosListBean> {
    final HosMainActivity activity;

    HosListCallback(HosMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetPatHosListBean bean) {
        activity.adapter.items.clear();
        if (bean.root.body.list != null) {
            activity.adapter.items.addAll(bean.root.body.list);
        }
        activity.adapter.notifyDataSetChanged();
        if (activity.adapter.items.isEmpty()) {
            activity.listContainer.showEmptyMessage("暂无住院信息，请点击右上角绑定");
        }
    }

    @Override
    public void onError(String message) {
        activity.adapter.items.clear();
        activity.adapter.notifyDataSetChanged();
        activity.listContainer.showEmptyMessage(message);
    }

    @Override
    public void onFinish() {
        activity.listContainer.onRefreshComplete();
    }}
