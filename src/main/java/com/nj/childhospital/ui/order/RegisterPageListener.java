package com.nj.childhospital.ui.order;

import com.nj.childhospital.widget.PullSticktyListVeiwContainer;

final class RegisterPageListener implements PullSticktyListVeiwContainer.PageRequestListener {
    final MyOrderListActivity activity;

    RegisterPageListener(MyOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageRequested(int page) {
        MyOrderListActivity.requestRegisterList(activity, page);
    }
}
