package com.nj.childhospital.ui.pay;

import android.content.Context;

import com.nj.childhospital.bean.OutFeePayMxQueryBean;
import com.nj.childhospital.bean.PayFeeItem;
import com.nj.childhospital.network.RequestCallback;

import java.util.ArrayList;

/**
 * Lists the lines of the payment.
 */
final class FeeHisCallback extends RequestCallback<OutFeePayMxQueryBean> {
    final PayFeeHisDetailActivity activity;

    FeeHisCallback(PayFeeHisDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(OutFeePayMxQueryBean bean) {
        activity.itemList.setAdapter(activity.new PayFeeItemAdapter(
                bean.root.body.list == null ? new ArrayList<PayFeeItem>() : bean.root.body.list));
    }
}
