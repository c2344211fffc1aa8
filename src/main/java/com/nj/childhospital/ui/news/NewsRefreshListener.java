package com.nj.childhospital.ui.news;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class NewsRefreshListener implements PullListVeiwContainer.OnLoadMoreListener {
    final NewsFragment fragment;

    NewsRefreshListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadPage(int page) {
        NewsFragment.loadPage(fragment, page);
    }
}
