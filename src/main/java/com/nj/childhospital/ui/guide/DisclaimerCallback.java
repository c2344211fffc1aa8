package com.nj.childhospital.ui.guide;

import android.app.AlertDialog;
import android.content.Context;

import com.nj.childhospital.bean.GetDisclaimerBean;
import com.nj.childhospital.network.RequestCallback;

final class DisclaimerCallback extends RequestCallback<GetDisclaimerBean> {
    final GuideMainActivtiy activity;

    DisclaimerCallback(GuideMainActivtiy activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetDisclaimerBean bean) {
        new AlertDialog.Builder(activity).setTitle("免责声明").setMessage(bean.root.body.CONTENT)
                .setPositiveButton("确定", null).show();
    }
}
