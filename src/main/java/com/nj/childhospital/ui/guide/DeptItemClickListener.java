package com.nj.childhospital.ui.guide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.HosDept;

final class DeptItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDocterActivity activity;

    DeptItemClickListener(SearchDocterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HosDept item = (HosDept) parent.getItemAtPosition(position);
        activity.startActivity(new Intent(activity, SearchDeptInfoActivity.class).putExtra("dept", item));
    }
}
