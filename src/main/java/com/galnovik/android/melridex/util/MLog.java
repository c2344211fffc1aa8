package com.galnovik.android.melridex.util;

import android.util.Log;

/** The module's log, under its own tag when none is given. */
public class MLog {
    private static final String TAG = "melridex";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void e(String tag, Exception e) {
        Log.e(tag == null ? TAG : tag, String.valueOf(e.getMessage()), e);
    }
}
