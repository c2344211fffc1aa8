package com.nj.childhospital.ui.report;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.LisFee;

final class ReportChuFangItemClickListener implements AdapterView.OnItemClickListener {
    final ReportChuFangListActivity activity;

    ReportChuFangItemClickListener(ReportChuFangListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LisFee item = (LisFee) parent.getItemAtPosition(position);
        activity.startActivity(new Intent(activity, ChuFangInfoActivity.class).putExtra("fee", item));
    }
}
