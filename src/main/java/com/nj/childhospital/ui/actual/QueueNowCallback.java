package com.nj.childhospital.ui.actual;

import android.content.Context;

import com.nj.childhospital.bean.GetoutQueuelNowBean;
import com.nj.childhospital.network.RequestCallback;

final class QueueNowCallback extends RequestCallback<GetoutQueuelNowBean> {
    final ActualRegisterActivtiy activity;

    QueueNowCallback(ActualRegisterActivtiy activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetoutQueuelNowBean bean) {
        activity.outNumText.setText(bean.root.body.OUT_NUM);
        activity.timeText.setText(bean.root.body.QUE_TIME);
    }
}
