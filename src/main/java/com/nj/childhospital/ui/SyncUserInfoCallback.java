package com.nj.childhospital.ui;

import android.content.Context;

import com.nj.childhospital.bean.GetreistermynjBean;
import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.network.RequestCallback;

/**
 * Stores the portal user the hospital server knows, with its REGPAT_ID.
 */
final class SyncUserInfoCallback extends RequestCallback<GetreistermynjBean> {
    final CHMainActivity activity;

    SyncUserInfoCallback(CHMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetreistermynjBean bean) {
        activity.userData.SEX = bean.root.body.SEX;
        activity.userData.BIRTHDAY = bean.root.body.BIRTHDAY;
        activity.userData.EMAIL = bean.root.body.EMAIL;
        activity.userData.ADDRESS = bean.root.body.ADDRESS;
        activity.userData.QQ_NO = bean.root.body.QQ_NO;
        AppDataProvider.saveLogin(context, activity.userData, bean.root.body.REGPAT_ID);
        activity.loadValidNum();
    }
}
