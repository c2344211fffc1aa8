package com.nj.childhospital.ui.hospitalized;

import android.content.Intent;
import android.view.View;

import com.nj.childhospital.bean.HosDetailFEE;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the full list with its total.
 */
final class FeeMoreListener implements View.OnClickListener {
    final HospitalizeDetailActivity activity;
    final List<HosDetailFEE> items;

    FeeMoreListener(HospitalizeDetailActivity activity, List<HosDetailFEE> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HosDetailFeeListActivty.class)
                .putExtra("count", activity.feeCountView.getText().toString())
                .putParcelableArrayListExtra("feelist", new ArrayList<HosDetailFEE>(items)));
    }
}
