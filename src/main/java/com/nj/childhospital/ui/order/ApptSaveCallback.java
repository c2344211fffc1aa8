package com.nj.childhospital.ui.order;

import android.content.Context;

import com.nj.childhospital.bean.RegisterApptSaveBean;
import com.nj.childhospital.model.ValidNumEvent;
import com.nj.childhospital.network.RequestCallback;

import de.greenrobot.event.EventBus;

final class ApptSaveCallback extends RequestCallback<RegisterApptSaveBean> {
    final OrderDetailAcivity activity;

    ApptSaveCallback(OrderDetailAcivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(RegisterApptSaveBean bean) {
        EventBus.getDefault().post(new ValidNumEvent());
        OrderDetailAcivity.showPayDialog(activity, bean);
    }
}
