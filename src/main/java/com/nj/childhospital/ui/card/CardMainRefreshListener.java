package com.nj.childhospital.ui.card;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class CardMainRefreshListener implements PullListVeiwContainer.OnLoadMoreListener {
    final CardMainActivity activity;

    CardMainRefreshListener(CardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        activity.loadCards();
    }
}
