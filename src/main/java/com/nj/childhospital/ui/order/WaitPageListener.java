package com.nj.childhospital.ui.order;

import com.nj.childhospital.widget.PullSticktyListVeiwContainer;

final class WaitPageListener implements PullSticktyListVeiwContainer.PageRequestListener {
    final MyOrderWaitListActivity activity;

    WaitPageListener(MyOrderWaitListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageRequested(int page) {
        MyOrderWaitListActivity.requestWaitList(activity);
    }
}
