package com.nj.childhospital.ui.report;

import android.content.Context;

import com.nj.childhospital.bean.OutFeePayMxQueryBean;
import com.nj.childhospital.bean.PayFeeItem;
import com.nj.childhospital.network.RequestCallback;

import java.util.ArrayList;

final class ChuFangInfoCallback extends RequestCallback<OutFeePayMxQueryBean> {
    final ChuFangInfoActivity activity;

    ChuFangInfoCallback(ChuFangInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(OutFeePayMxQueryBean bean) {
        activity.adapter.items = bean.root.body.list == null ? new ArrayList<PayFeeItem>() : bean.root.body.list;
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String message) {
        activity.pullContainer.showEmptyMessage(message);
    }

    @Override
    public void onFinish() {
        activity.pullContainer.onRefreshComplete();
    }}
