package com.galnovik.android.melridex.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galnovik.android.melridex.R;

/** The "please wait" dialog shown while a request runs. */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        this(context, R.layout.lw_wait_dialog, R.style.lw_waitdialog);
    }

    public WaitDialog(Context context, int layout, int theme) {
        super(context, theme);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.lw_text_info)).setText(message);
    }
}
