package com.nj.childhospital.ui.pay;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class UndoRefreshListener implements PullListVeiwContainer.OnLoadMoreListener {
    final PayUndoBillFragment fragment;

    UndoRefreshListener(PayUndoBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadPage(int page) {
        fragment.queryUnpaidBills();
    }
}
