package com.nj.childhospital.ui.order;

import android.content.Context;

import com.nj.childhospital.bean.GetRegisterNoticeBean;
import com.nj.childhospital.network.RequestCallback;

final class RegisterNoticeCallback extends RequestCallback<GetRegisterNoticeBean> {
    final OrderMainActivity activity;

    RegisterNoticeCallback(OrderMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetRegisterNoticeBean bean) {
        activity.guahaoTipView.setText(bean.root.body.NOTICE);
    }
}
