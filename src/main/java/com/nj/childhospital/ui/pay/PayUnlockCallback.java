package com.nj.childhospital.ui.pay;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.network.RequestCallback;

final class PayUnlockCallback extends RequestCallback<ComonBaseBean> {
    final PayBillDetailActivity activity;

    PayUnlockCallback(PayBillDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ComonBaseBean bean) {
        Toast.makeText(context, "账单已释放", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
