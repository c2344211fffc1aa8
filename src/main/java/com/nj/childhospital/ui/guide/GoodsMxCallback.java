package com.nj.childhospital.ui.guide;

import android.content.Context;

import com.nj.childhospital.bean.GetGoodsMXBean;
import com.nj.childhospital.ui.CHBasePullActivity;

/**
 * Lists the priced items of the category, all on one page.
 */
final class GoodsMxCallback extends CHBasePullActivity.PullRequestCallback<GetGoodsMXBean> {
    final GoodsMxActivity activity;

    GoodsMxCallback(GoodsMxActivity activity, Context context, Context baseContext) {
        activity.super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetGoodsMXBean bean) {
        if (activity.pullContainer.getCurrentPage() == 1) {
            activity.pullAdapter.getItems().clear();
        }
        if (bean.root.body.list != null) {
            activity.pullAdapter.getItems().addAll(bean.root.body.list);
        }
        activity.adapter.notifyDataSetChanged();
        activity.pullContainer.setPageSize(1);
    }
}
