package com.nj.childhospital.ui.order;

import android.content.Context;

import com.nj.childhospital.bean.GetSchPeriodBean;
import com.nj.childhospital.network.RequestCallback;

import java.util.ArrayList;

/**
 * Lists the free periods.
 */
final class WaitPeriodCallback extends RequestCallback<GetSchPeriodBean> {
    final SCHWaitOrderAcivity activity;

    WaitPeriodCallback(SCHWaitOrderAcivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetSchPeriodBean bean) {
        activity.scheduleAdapter.items = bean.root.body.list == null ? new ArrayList<GetSchPeriodBean.Period>() : bean.root.body.list;
        activity.scheduleAdapter.notifyDataSetChanged();
        if (activity.scheduleAdapter.items.isEmpty()) {
            activity.pullContainer.showEmptyMessage("号源已满");
        }
    }

    @Override
    public void onError(String message) {
        activity.pullContainer.showEmptyMessage(message);
    }

    @Override
    public void onFinish() {
        activity.pullContainer.onRefreshComplete();
    }}
