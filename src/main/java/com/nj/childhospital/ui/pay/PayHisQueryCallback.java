package com.nj.childhospital.ui.pay;

import android.content.Context;

import com.nj.childhospital.bean.OutFeePayQueryBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Adds a page of paid bills (the first page replaces the list).
 */
final class PayHisQueryCallback extends RequestCallback<OutFeePayQueryBean> {
    final PayFeeHisFragment fragment;

    PayHisQueryCallback(PayFeeHisFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(OutFeePayQueryBean bean) {
        if (fragment.listContainer.getCurrentPage() == 1) {
            fragment.historyAdapter.items.clear();
        }
        if (bean.root.body.list != null) {
            fragment.historyAdapter.items.addAll(bean.root.body.list);
        }
        fragment.historyAdapter.notifyDataSetChanged();
        fragment.listContainer.setPageSize(bean.root.body.PAGE_COUNT);
        if (fragment.historyAdapter.items.isEmpty()) {
            fragment.listContainer.showEmptyMessage("暂无缴费记录");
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
