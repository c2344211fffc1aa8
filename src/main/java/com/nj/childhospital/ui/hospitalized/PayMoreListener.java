package com.nj.childhospital.ui.hospitalized;

import android.content.Intent;
import android.view.View;

import com.nj.childhospital.bean.HosDetailPAY;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the full list with its total.
 */
final class PayMoreListener implements View.OnClickListener {
    final HospitalizeDetailActivity activity;
    final List<HosDetailPAY> items;

    PayMoreListener(HospitalizeDetailActivity activity, List<HosDetailPAY> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HosDetailPayListActivty.class)
                .putExtra("count", activity.payCountView.getText().toString())
                .putParcelableArrayListExtra("paylist", new ArrayList<HosDetailPAY>(items)));
    }
}
