package com.nj.childhospital.ui.pay;

import android.content.Context;

import com.nj.childhospital.bean.GetOutFeeNoPayBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Lists the unpaid bills.
 */
final class UndoQueryCallback extends RequestCallback<GetOutFeeNoPayBean> {
    final PayUndoBillFragment fragment;

    UndoQueryCallback(PayUndoBillFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GetOutFeeNoPayBean bean) {
        fragment.unpaidAdapter.items.clear();
        if (bean.root.body.list != null) {
            fragment.unpaidAdapter.items.addAll(bean.root.body.list);
        }
        fragment.unpaidAdapter.notifyDataSetChanged();
        if (fragment.unpaidAdapter.items.isEmpty()) {
            fragment.listContainer.showEmptyMessage("暂无待缴费账单");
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
