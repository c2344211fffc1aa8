package com.nj.childhospital.ui.guide;

import android.content.Context;

import com.nj.childhospital.bean.GetDocInfoBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Adds a page (the first page replaces the list).
 */
final class DocListCallback extends RequestCallback<GetDocInfoBean> {
    final SearchDocterActivity activity;

    DocListCallback(SearchDocterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetDocInfoBean bean) {
        if (activity.docContainer.getCurrentPage() == 1) {
            activity.docAdapter.clear();
        }
        activity.docAdapter.addAll(bean.root.body.list);
        activity.docContainer.setPageSize(bean.root.body.PAGE_COUNT);
        if (activity.docAdapter.getCount() == 0) {
            activity.docContainer.showEmptyMessage("没有找到医生");
        }
    }

    @Override
    public void onError(String message) {
        if (activity.docContainer.getCurrentPage() == 1) {
            activity.docAdapter.clear();
        }
        if (activity.docAdapter.getCount() == 0) {
            activity.docContainer.showEmptyMessage(message);
        }
    }

    @Override
    public void onFinish() {
        activity.docContainer.onRefreshComplete();
    }}
