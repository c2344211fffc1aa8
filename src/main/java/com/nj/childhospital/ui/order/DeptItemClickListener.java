package com.nj.childhospital.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.HosDept;
import com.nj.childhospital.ui.actual.ActualRegisterActivtiy;
import com.nj.childhospital.ui.guide.SearchDeptInfoActivity;

/**
 * Goes on by the list's purpose: a schedule, the doctors, the live queue, the department's page, or back to the admission form.
 */
final class DeptItemClickListener implements AdapterView.OnItemClickListener {
    final DepartMentsListActivity activity;

    DeptItemClickListener(DepartMentsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HosDept item = (HosDept) parent.getItemAtPosition(position);
        OrderType type = activity.deptType;
        if (type == OrderType.SelectedHospatialized) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("dept", item));
            activity.finish();
            return;
        }
        Intent intent = new Intent().putExtra("type", type).putExtra("dept", item);
        if (type == OrderType.OrderDept || type == OrderType.RegisterDept) {
            intent.setClass(activity, SCHDeptOrderAcivity.class);
        } else if (type == OrderType.ActuralDept) {
            intent.setClass(activity, ActualRegisterActivtiy.class);
        } else if (type == OrderType.SearchDept) {
            intent.setClass(activity, SearchDeptInfoActivity.class);
        } else {
            intent.setClass(activity, HosDoctorListActivity.class);
        }
        activity.startActivity(intent);
    }
}
