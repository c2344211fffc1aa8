package com.nj.childhospital.ui.hospitalized;

import com.nj.childhospital.widget.PullListVeiwContainer;

final class HisRefreshListener implements PullListVeiwContainer.OnLoadMoreListener {
    final HospitalizedHisActivity activity;

    HisRefreshListener(HospitalizedHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadPage(int page) {
        HospitalizedHisActivity.loadHosPast(activity);
    }
}
