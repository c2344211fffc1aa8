package com.nj.childhospital.ui.order;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class DoctorPageListener implements PullListVeiwContainer.OnLoadMoreListener {
    final HosDoctorListActivity activity;

    DoctorPageListener(HosDoctorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        HosDoctorListActivity.requestDoctors(activity, page);
    }
}
