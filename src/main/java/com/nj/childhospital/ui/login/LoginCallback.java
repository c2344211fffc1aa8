package com.nj.childhospital.ui.login;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nj.childhospital.bean.GetreistermynjBean;
import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.model.UserData;
import com.nj.childhospital.network.RequestCallback;
import com.nj.childhospital.ui.CHMainActivity;

/**
 * Logs the user in and opens the module's home again as that user.
 */
final class LoginCallback extends RequestCallback<GetreistermynjBean> {
    final LoginActivity activity;
    final String phone;
    final String password;

    LoginCallback(LoginActivity activity, Context context, String phone,  String password) {
        super(context);
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onSuccess(GetreistermynjBean bean) {
        UserData userData = new UserData();
        userData.UserId = bean.root.body.USER_ID;
        userData.SFZ_NO = bean.root.body.SFZ_NO;
        userData.PAT_NAME = bean.root.body.PAT_NAME;
        userData.MOBILE_NO = phone;
        userData.SEX = bean.root.body.SEX;
        userData.BIRTHDAY = bean.root.body.BIRTHDAY;
        userData.EMAIL = bean.root.body.EMAIL;
        userData.ADDRESS = bean.root.body.ADDRESS;
        userData.QQ_NO = bean.root.body.QQ_NO;
        AppDataProvider.saveLogin(context, userData, bean.root.body.REGPAT_ID);
        Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, CHMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("userid", bean.root.body.USER_ID).putExtra("idcard", bean.root.body.SFZ_NO)
                .putExtra("name", bean.root.body.PAT_NAME).putExtra("phone", bean.root.body.MOBILE_NO));
        activity.finish();
    }
}
