package com.nj.childhospital.ui.hospitalized;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Back to the list of stays, which now holds the bound one.
 */
final class HosBindCallback extends RequestCallback<ComonBaseBean> {
    final HosBindActivity activity;

    HosBindCallback(HosBindActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ComonBaseBean bean) {
        Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, HosMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
