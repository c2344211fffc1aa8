package com.nj.childhospital.ui.order;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class CardRefreshListener implements PullListVeiwContainer.OnLoadMoreListener {
    final PatYLCardListActivity activity;

    CardRefreshListener(PatYLCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        PatYLCardListActivity.loadCards(activity);
    }
}
