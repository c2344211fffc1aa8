package com.nj.childhospital.ui.order;

import android.content.Context;

import com.nj.childhospital.bean.GetSchPeriodBean;
import com.nj.childhospital.network.RequestCallback;

import java.util.ArrayList;

/**
 * Lists the free periods.
 */
final class SchPeriodCallback extends RequestCallback<GetSchPeriodBean> {
    final SCHDeptOrderAcivity activity;

    SchPeriodCallback(SCHDeptOrderAcivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetSchPeriodBean bean) {
        activity.adapter.items = bean.root.body.list == null ? new ArrayList<GetSchPeriodBean.Period>() : bean.root.body.list;
        activity.adapter.notifyDataSetChanged();
        if (activity.adapter.items.isEmpty()) {
            activity.listContainer.showEmptyMessage("号源已满");
        }
    }

    @Override
    public void onError(String message) {
        activity.listContainer.showEmptyMessage(message);
    }

    @Override
    public void onFinish() {
        activity.listContainer.onRefreshComplete();
    }}
