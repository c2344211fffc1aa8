package com.nj.childhospital.ui.pay;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class PayHisRefreshListener implements PullListVeiwContainer.OnLoadMoreListener {
    final PayFeeHisFragment fragment;

    PayHisRefreshListener(PayFeeHisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadPage(int page) {
        fragment.queryPayHistory(page);
    }
}
