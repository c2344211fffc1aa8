package com.nj.childhospital.ui.order;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.model.ValidNumEvent;
import com.nj.childhospital.network.RequestCallback;

import de.greenrobot.event.EventBus;

final class CancelOrderResponseWatcher extends RequestCallback<ComonBaseBean> {
    final MyOrderInfoActivity activity;

    CancelOrderResponseWatcher(MyOrderInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ComonBaseBean bean) {
        Toast.makeText(context, "1".equals(activity.order.APPT_TYPE) ? "退费申请已提交" : "预约已取消", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new ValidNumEvent());
        activity.finish();
    }
}
