package com.nj.childhospital.ui.hospitalized;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.nj.childhospital.bean.GetUpTnBean;
import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.network.RequestCallback;

import payplugin.PayPluginActivity;

/**
 * Hands the transaction number to the payment plug-in; its answer comes back to the payment screen.
 */
final class PayResultCallback extends RequestCallback<GetUpTnBean> {
    final PaymentActivity activity;
    final String payType;

    PayResultCallback(PaymentActivity activity, Context context, String payType) {
        super(context);
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onSuccess(GetUpTnBean bean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(AppDataProvider.getPayTypePrefKey(context), payType).commit();
        activity.startActivityForResult(new Intent(activity, PayPluginActivity.class)
                .putExtra(PayPluginActivity.EXTRA_TN, bean.root.body.TN), PAY_REQUEST);
    }

    static final int PAY_REQUEST = 10;}
