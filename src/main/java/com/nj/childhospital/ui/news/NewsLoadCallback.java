package com.nj.childhospital.ui.news;

import android.content.Context;

import com.nj.childhospital.bean.GetBulidBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Adds a page of items (the first page replaces the list).
 */
final class NewsLoadCallback extends RequestCallback<GetBulidBean> {
    final NewsFragment fragment;

    NewsLoadCallback(NewsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GetBulidBean bean) {
        if (fragment.listContainer.getCurrentPage() == 1) {
            fragment.adapter.items.clear();
        }
        if (bean.root.body.list != null) {
            fragment.adapter.items.addAll(bean.root.body.list);
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.listContainer.setPageSize(bean.root.body.PAGE_COUNT);
        if (fragment.adapter.items.isEmpty()) {
            fragment.listContainer.showEmptyMessage("暂无" + fragment.title);
        }
    }

    @Override
    public void onError(String message) {
        fragment.listContainer.showEmptyMessage(message);
    }

    @Override
    public void onFinish() {
        fragment.listContainer.onRefreshComplete();
    }}
