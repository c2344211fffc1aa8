package com.nj.childhospital.ui.hospitalized;

import android.content.Context;

import com.nj.childhospital.bean.GetPatHosPastBean;
import com.nj.childhospital.network.RequestCallback;

final class HisListCallback extends RequestCallback<GetPatHosPastBean> {
    final HospitalizedHisActivity activity;

    HisListCallback(HospitalizedHisActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetPatHosPastBean bean) {
        activity.adapter.items.clear();
        if (bean.root.body.list != null) {
            activity.adapter.items.addAll(bean.root.body.list);
        }
        activity.adapter.notifyDataSetChanged();
        if (activity.adapter.items.isEmpty()) {
            activity.listContainer.showEmptyMessage("暂无住院记录");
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
