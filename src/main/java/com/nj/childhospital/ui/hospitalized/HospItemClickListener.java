package com.nj.childhospital.ui.hospitalized;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.Hospitalized;

final class HospItemClickListener implements AdapterView.OnItemClickListener {
    final HosMainActivity activity;

    HospItemClickListener(HosMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hospitalized item = (Hospitalized) parent.getItemAtPosition(position);
        activity.startActivity(new Intent(activity, HospitalizeDetailActivity.class).putExtra("hos", item));
    }
}
