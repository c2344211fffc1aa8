package com.nj.childhospital.ui.pay;

import android.content.Context;

import com.nj.childhospital.bean.GetOutFeeNoPayMxBean;
import com.nj.childhospital.bean.PayFeeItem;
import com.nj.childhospital.network.RequestCallback;

/**
 * Lists the lines of the bill.
 */
final class BillDetailCallback extends RequestCallback<GetOutFeeNoPayMxBean> {
    final PayBillDetailActivity activity;

    BillDetailCallback(PayBillDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetOutFeeNoPayMxBean bean) {
        PayBillDetailActivity.PayBillAdapter adapter = activity.new PayBillAdapter();
        if (bean.root.body.list != null) {
            for (PayFeeItem fee : bean.root.body.list) {
                adapter.items.add(activity.new PayBillItem(fee.ITEM_NAME, fee.JE));
            }
        }
        activity.itemList.setAdapter(adapter);
    }
}
