package com.nj.childhospital.ui.person;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.PatreistereditBean;
import com.nj.childhospital.data.AppDataProvider;
import com.nj.childhospital.model.UserData;
import com.nj.childhospital.network.RequestCallback;

/**
 * Keeps the saved profile.
 */
final class ResisterEditCallback extends RequestCallback<PatreistereditBean> {
    final UpdatePersonActivity activity;

    ResisterEditCallback(UpdatePersonActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(PatreistereditBean bean) {
        UserData userData = activity.userData;
        userData.SEX = activity.sexView.getValue();
        userData.BIRTHDAY = activity.birthdayView.getValue();
        userData.EMAIL = activity.emailView.getValue();
        userData.ADDRESS = activity.addressView.getValue();
        userData.QQ_NO = activity.qqView.getValue();
        AppDataProvider.saveUserData(context, userData);
        Toast.makeText(context, "资料已更新", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
