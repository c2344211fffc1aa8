package com.nj.childhospital.ui.guide;

import android.content.Context;

import com.nj.childhospital.bean.GetCpBean;
import com.nj.childhospital.ui.CHBasePullActivity;

/**
 * Lists the common questions, all on one page.
 */
final class QuestionCallback extends CHBasePullActivity.PullRequestCallback<GetCpBean> {
    final QuestionHelpActivity activity;

    QuestionCallback(QuestionHelpActivity activity, Context context, Context baseContext) {
        activity.super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetCpBean bean) {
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
