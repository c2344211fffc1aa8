package com.nj.childhospital.ui.order;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.RegisterApptWaitBean;
import com.nj.childhospital.network.RequestCallback;

final class ApptWaitCallback extends RequestCallback<RegisterApptWaitBean> {
    final OrderDetailAcivity activity;

    ApptWaitCallback(OrderDetailAcivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(RegisterApptWaitBean bean) {
        Toast.makeText(context, "已加入预约等待，有号时将通知您", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
