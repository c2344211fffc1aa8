package com.nj.childhospital.ui;

import android.content.Context;
import android.text.TextUtils;

import com.nj.childhospital.bean.GetValidNumBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Shows the counts on the booking and card menu cells.
 */
final class ValidNumCallback extends RequestCallback<GetValidNumBean> {
    final CHMainActivity activity;

    ValidNumCallback(CHMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetValidNumBean bean) {
        activity.menuAdapter.items.get(0).count = count(bean.root.body.YY_NUM) + count(bean.root.body.GH_NUM);
        activity.menuAdapter.items.get(1).count = count(bean.root.body.CARD_NUM);
        activity.menuAdapter.notifyDataSetChanged();
    }

    static int count(String value) {
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }}
