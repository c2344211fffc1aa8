package com.nj.childhospital.ui.guide;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class DeptTabListener implements PullListVeiwContainer.OnLoadMoreListener {
    final SearchDocterActivity activity;

    DeptTabListener(SearchDocterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        SearchDocterActivity.loadDeptPage(activity, page);
    }
}
