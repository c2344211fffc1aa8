package com.nj.childhospital.ui.hospitalized;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.network.RequestCallback;

final class SubmitCallback extends RequestCallback<ComonBaseBean> {
    final HospitalizedOrderActivity activity;

    SubmitCallback(HospitalizedOrderActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ComonBaseBean bean) {
        Toast.makeText(context, "预约住院已提交", Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, HosOrderWaitActivity.class));
        activity.finish();
    }
}
