package com.nj.childhospital.ui.person;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.network.RequestCallback;

final class PwdChangeCallback extends RequestCallback<ComonBaseBean> {
    final ChangePassWordActivity activity;

    PwdChangeCallback(ChangePassWordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ComonBaseBean bean) {
        Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
