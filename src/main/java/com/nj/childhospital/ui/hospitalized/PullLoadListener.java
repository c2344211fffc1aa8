package com.nj.childhospital.ui.hospitalized;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class PullLoadListener implements PullListVeiwContainer.OnLoadMoreListener {
    final SelectHospitalActivity activity;

    PullLoadListener(SelectHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        SelectHospitalActivity.loadHospitals(activity);
    }
}
