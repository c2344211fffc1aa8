package com.galnovik.android.melridex.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts text on the device's clipboard. */
public class MyClipboardManager {

    public void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
    }
}
