package com.nj.childhospital.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.nj.childhospital.bean.GetPCAPTCHABean;
import com.nj.childhospital.bean.GetPCAPTCHAParam;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.network.RequestManager;

public class CountDownButton extends Button{

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String number;

    /**
     * The token of the last code sent by SMS; sent back with the typed code.
     */
    public String smsToken;

    /**
     * An empty or null phone number sends nothing. Otherwise the request is queued under the tag
     * "card", and its response goes to CaptchaCallback together with this button.
     */
    public final void requestCaptcha(String phoneNumber, Activity activity) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            GetPCAPTCHAParam request = GetPCAPTCHAParam.build(activity,
                    phoneNumber);
            HttpRequest http = new HttpRequest.RequestBuilder<>()
                    .setParam(request)
                    .setBeanClass(GetPCAPTCHABean.class)
                    .setCallback(new CaptchaCallback(this, activity)).build();
            RequestManager.getInstance().addRequest("card", http);
        }
    }
}
