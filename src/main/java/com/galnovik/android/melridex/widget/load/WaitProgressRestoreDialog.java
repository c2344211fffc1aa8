package com.galnovik.android.melridex.widget.load;

import android.app.ProgressDialog;
import android.content.Context;

/** The progress of a contact book being restored, in percent. */
public class WaitProgressRestoreDialog extends ProgressDialog {

    public WaitProgressRestoreDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setMessage("正在恢复通讯录…");
    }
}
