package com.nj.childhospital.ui.guide;

import android.content.Context;

import com.nj.childhospital.bean.GetGoodsCateBean;
import com.nj.childhospital.ui.CHBasePullActivity;

/**
 * Adds a page of service categories (the first page replaces the list).
 */
final class GoodsCateCallback extends CHBasePullActivity.PullRequestCallback<GetGoodsCateBean> {
    final GoodsCateActivity activity;

    GoodsCateCallback(GoodsCateActivity activity, Context context, Context baseContext) {
        activity.super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetGoodsCateBean bean) {
        if (activity.pullContainer.getCurrentPage() == 1) {
            activity.pullAdapter.getItems().clear();
        }
        if (bean.root.body.list != null) {
            activity.pullAdapter.getItems().addAll(bean.root.body.list);
        }
        activity.adapter.notifyDataSetChanged();
        activity.pullContainer.setPageSize(bean.root.body.PAGE_COUNT);
    }
}
