package com.nj.childhospital.ui.pay;

import android.content.Context;
import android.content.Intent;

import com.nj.childhospital.bean.OutFeePayLockBean;
import com.nj.childhospital.network.RequestCallback;
import com.nj.childhospital.ui.hospitalized.PaymentActivity;
import com.nj.childhospital.ui.hospitalized.PaymentState;

/**
 * The bill is held for this payment: keeps the payment id and goes to pay its cash part.
 */
final class PayLockCallback extends RequestCallback<OutFeePayLockBean> {
    final PayBillDetailActivity activity;

    PayLockCallback(PayBillDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(OutFeePayLockBean bean) {
        activity.unlockKey = bean.root.body.PAY_ID;
        activity.startActivity(new Intent(activity, PaymentActivity.class).putExtra("state", PaymentState.OutpatientBill)
                .putExtra("PAT_ID", activity.payPre.PAT_ID).putExtra("BIZ_TYPE", "2")
                .putExtra("BIZ_SN", activity.unlockKey).putExtra("JE", activity.payPre.CASH_JE));
    }
}
