package com.nj.childhospital.ui.pay;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.network.RequestCallback;

final class FeeRefundCallback extends RequestCallback<ComonBaseBean> {
    final PayFeeHisDetailActivity activity;

    FeeRefundCallback(PayFeeHisDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ComonBaseBean bean) {
        Toast.makeText(context, "退费申请已提交", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
