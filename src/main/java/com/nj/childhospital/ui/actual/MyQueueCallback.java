package com.nj.childhospital.ui.actual;

import android.content.Context;

import com.nj.childhospital.bean.GetoutQueuemyBean;
import com.nj.childhospital.network.RequestCallback;

import java.util.ArrayList;

final class MyQueueCallback extends RequestCallback<GetoutQueuemyBean> {
    final ActualMainActivity activity;

    MyQueueCallback(ActualMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetoutQueuemyBean bean) {
        activity.adapter.items = bean.root.body.list == null ? new ArrayList<GetoutQueuemyBean.QUEUE>() : bean.root.body.list;
        activity.adapter.notifyDataSetChanged();
        if (activity.adapter.items.isEmpty()) {
            activity.pullContainer.showEmptyMessage("暂无排队信息");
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
