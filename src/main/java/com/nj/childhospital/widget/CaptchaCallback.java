package com.nj.childhospital.widget;

import android.content.Context;
import android.widget.Toast;

import com.nj.childhospital.bean.GetPCAPTCHABean;
import com.nj.childhospital.network.RequestCallback;

/**
 * Keeps the token of the code sent by SMS on the button.
 */
final class CaptchaCallback extends RequestCallback<GetPCAPTCHABean> {
    final CountDownButton button;

    CaptchaCallback(CountDownButton button, Context context) {
        super(context);
        this.button = button;
    }

    @Override
    public void onSuccess(GetPCAPTCHABean bean) {
        button.smsToken = bean.root.body.CAPTCHA_ID;
        button.startCountDown();
        Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show();
    }
}
