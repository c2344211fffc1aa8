package com.nj.childhospital.ui.report;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.RisReport;

final class ReportJianChaItemClickListener implements AdapterView.OnItemClickListener {
    final ReportJianChaListActivity activity;

    ReportJianChaItemClickListener(ReportJianChaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RisReport item = (RisReport) parent.getItemAtPosition(position);
        activity.startActivity(new Intent(activity, JianChaInfoActivity.class).putExtra("report", item));
    }
}
