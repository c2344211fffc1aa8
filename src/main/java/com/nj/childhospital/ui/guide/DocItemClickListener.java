package com.nj.childhospital.ui.guide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nj.childhospital.bean.HosDoctor;
import com.nj.childhospital.ui.order.DoctorInfoActivity;
import com.nj.childhospital.ui.order.OrderType;

final class DocItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDocterActivity activity;

    DocItemClickListener(SearchDocterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HosDoctor item = (HosDoctor) parent.getItemAtPosition(position);
        activity.startActivity(new Intent(activity, DoctorInfoActivity.class).putExtra("doc", item)
                .putExtra("type", OrderType.SearchDocter));
    }
}
