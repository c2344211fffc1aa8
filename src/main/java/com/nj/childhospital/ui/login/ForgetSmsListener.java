package com.nj.childhospital.ui.login;

import android.view.View;
import android.widget.Toast;

import com.nj.childhospital.util.PhoneValidator;

final class ForgetSmsListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetSmsListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.phoneInput.getText().toString();
        if (!PhoneValidator.isValidPhone(phone)) {
            Toast.makeText(activity, "请输入正确手机号", Toast.LENGTH_SHORT).show();
        } else {
            activity.smsButton.requestCaptcha(phone, activity);
        }
    }
}
