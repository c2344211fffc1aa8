package com.nj.childhospital.ui.order;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.network.RequestCallback;

final class SavePatUoTccResponseWatcher extends RequestCallback<ComonBaseBean> {
    final MyOrderInfoActionActivity activity;

    SavePatUoTccResponseWatcher(MyOrderInfoActionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ComonBaseBean bean) {
        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
