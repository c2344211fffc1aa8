package com.nj.childhospital.ui.report;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.LisReport;

final class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final ReportJianYanListActivity activity;

    ReportItemClickListener(ReportJianYanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LisReport item = (LisReport) parent.getItemAtPosition(position);
        activity.startActivity(new Intent(activity, JianYanInfoActivity.class).putExtra("report", item));
    }
}
