package com.nj.childhospital.ui.order;

import android.content.Context;

import com.nj.childhospital.bean.GetValidNumBean;
import com.nj.childhospital.network.RequestCallback;
import com.nj.childhospital.util.PhoneValidator;

/**
 * Shows how many appointments and registrations are open.
 */
final class ValidNumCallback extends RequestCallback<GetValidNumBean> {
    final OrderMainActivity activity;

    ValidNumCallback(OrderMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetValidNumBean bean) {
        activity.orderCountView.setText(PhoneValidator.normalize(bean.root.body.YY_NUM));
        activity.registerCountView.setText(PhoneValidator.normalize(bean.root.body.GH_NUM));
    }
}
