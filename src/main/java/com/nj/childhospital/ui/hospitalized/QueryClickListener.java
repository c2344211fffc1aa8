package com.nj.childhospital.ui.hospitalized;

import android.view.View;

final class QueryClickListener implements View.OnClickListener {
    final HosBindQueryActivity activity;

    QueryClickListener(HosBindQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HosBindQueryActivity.submitQuery(activity);
    }
}
