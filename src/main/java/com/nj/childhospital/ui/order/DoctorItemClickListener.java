package com.nj.childhospital.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.HosDoctor;
import com.nj.childhospital.ui.actual.ActualRegisterActivtiy;

/**
 * Opens the doctor's live queue, page or schedule, by the list's purpose.
 */
final class DoctorItemClickListener implements AdapterView.OnItemClickListener {
    final HosDoctorListActivity activity;

    DoctorItemClickListener(HosDoctorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HosDoctor item = (HosDoctor) parent.getItemAtPosition(position);
        Intent intent = new Intent().putExtra("doc", item).putExtra("type", activity.type);
        if (activity.type == OrderType.ActuralExpert) {
            intent.setClass(activity, ActualRegisterActivtiy.class);
        } else if (activity.type == OrderType.SearchDocter) {
            intent.setClass(activity, DoctorInfoActivity.class);
        } else {
            intent.setClass(activity, SCHDoctorOrderAcivity.class);
        }
        activity.startActivity(intent);
    }
}
