package com.nj.childhospital.ui.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.nj.childhospital.bean.GetSchDocBean;

/**
 * Picks one of the schedules.
 */
final class SchDateClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final SCHDoctorOrderAcivity activity;
    final GetSchDocBean bean;

    SchDateClickListener(SCHDoctorOrderAcivity activity, GetSchDocBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.root.body.list == null || bean.root.body.list.isEmpty()) {
            Toast.makeText(activity, "暂无排班", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] dates = new String[bean.root.body.list.size()];
        for (int i = 0; i < dates.length; i++) {
            dates[i] = bean.root.body.list.get(i).SCH_DATE + "  " + bean.root.body.list.get(i).SCH_TIME;
        }
        new AlertDialog.Builder(activity).setTitle("选择日期").setItems(dates, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SCHDoctorOrderAcivity.selectSch(activity, bean.root.body.list.get(which));
    }
}
