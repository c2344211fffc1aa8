package com.nj.childhospital.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Hands the phone and password back to the login form.
 */
final class ForgetPasswordCallback extends RequestCallback<ComonBaseBean> {
    final ForgetPasswordActivity activity;
    final String phone;
    final String password;

    ForgetPasswordCallback(ForgetPasswordActivity activity, Context context, String phone,  String password) {
        super(context);
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onSuccess(ComonBaseBean bean) {
        Toast.makeText(context, "密码已重置，请登录", Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("phone", phone).putExtra("password", password));
        activity.finish();
    }
}
