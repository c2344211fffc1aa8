package com.nj.childhospital.ui.order;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class DeptPageListener implements PullListVeiwContainer.OnLoadMoreListener {
    final DepartMentsListActivity activity;

    DeptPageListener(DepartMentsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        DepartMentsListActivity.requestDepartments(activity, page);
    }
}
