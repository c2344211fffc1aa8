package com.galnovik.android.melridex.widget.load;

import android.app.ProgressDialog;
import android.content.Context;

/** The progress of a download the user waits for, in percent. */
public class WaitProgressDialog extends ProgressDialog {

    public WaitProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setMessage("正在下载…");
    }
}
