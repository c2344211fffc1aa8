package com.nj.childhospital.ui.guide;

import android.content.Context;

import com.nj.childhospital.bean.GetMipInfoBean;
import com.nj.childhospital.ui.CHBasePullActivity;

/**
 * Adds a page of policies (the first page replaces the list).
 */
final class HeathPolicyCallback extends CHBasePullActivity.PullRequestCallback<GetMipInfoBean> {
    final HeathPolicyActivity activity;

    HeathPolicyCallback(HeathPolicyActivity activity, Context context, Context baseContext) {
        activity.super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetMipInfoBean bean) {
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
