/*
 * A button that asks the server to send an SMS code to a phone number and then locks itself for a
 * waiting period. requestCaptcha does nothing for an empty number; otherwise it queues a
 * GetPCAPTCHAParam request whose callback is bound to this button and the activity. startCountDown
 * disables the button and starts a Ticker, which writes the remaining seconds each second and,
 * when time is up, restores the saved label and re-enables the button.
 */
package com.nj.childhospital.widget;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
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

    public final void requestCaptcha(String phoneNumber, Activity activity) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            GetPCAPTCHAParam request = GetPCAPTCHAParam.build(activity,
                    phoneNumber);
            HttpRequest http = new HttpRequest.RequestBuilder<>()
                    .setParam(request)
                    .setBeanClass(GetPCAPTCHABean.class)
                    .setCallback(new CaptchaCallback(this, activity)).build();
            // The request is queued under the tag "card" in the shared RequestManager.
            RequestManager.getInstance().addRequest("card", http);
        }
    }

    /** Seconds before another code may be asked for. */
    static final int WAIT_SECONDS = 60;

    private Ticker ticker;

    /** After a code is sent the button counts down, disabled, and comes back when the time is up. */
    final void startCountDown() {
        setEnabled(false);
        // The current label is captured before any tick overwrites it, so onFinish can put it
        // back.
        ticker = new Ticker(getText());
        ticker.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (ticker != null) {
            // CountDownTimer.cancel does not call onFinish, so it is called directly to restore
            // the label and enabled state before the view goes away.
            ticker.cancel();
            ticker.onFinish();
            ticker = null;
        }
        super.onDetachedFromWindow();
    }

    final class Ticker extends CountDownTimer {
        final CharSequence label;

        Ticker(CharSequence label) {
            // 60 × 1000 gives a 60000 ms total with one tick per 1000 ms.
            super(WAIT_SECONDS * 1000L, 1000);
            this.label = label;
        }

        @Override
        public void onTick(long millisLeft) {
            // Rounds up to whole seconds: 59500 ms left gives (59500 + 999) / 1000 = 60, and 1 ms
            // gives 1, so a tick never shows 0.
            setText((millisLeft + 999) / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            setText(label);
            setEnabled(true);
        }
    }
}
