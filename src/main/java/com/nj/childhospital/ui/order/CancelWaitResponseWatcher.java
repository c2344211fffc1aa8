package com.nj.childhospital.ui.order;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.network.RequestCallback;

final class CancelWaitResponseWatcher extends RequestCallback<ComonBaseBean> {
    final MyOrderWaitInfoActivity activity;

    CancelWaitResponseWatcher(MyOrderWaitInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ComonBaseBean bean) {
        Toast.makeText(context, "已取消预约等待", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
