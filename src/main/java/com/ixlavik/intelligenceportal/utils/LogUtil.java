/*
 * Static logging helpers that prefix each message with the caller's simple class name, method name
 * and line number, read from the current stack trace, then write it through android.util.Log. The
 * verbose, debug and info levels print only while the enabled switch is true, while error and
 * forceError print regardless of it. All five methods repeat the same prefix-building step, so a
 * change to the format has to be made in each of them.
 */
package com.ixlavik.intelligenceportal.utils;

import android.util.Log;

/**
 * 打印log的工具类，正式版本关闭
 */
public final class LogUtil {
    /**
     * Tag used only for the internal message logged when building the caller prefix fails.
     */
    private static String tag = "LogUtil";

    // 是否开启Log打印功能开关
    // 发版本时enabled请设为false
    private static boolean enabled = false;

    public static void verbose(final String tag, String msg) {
        if (enabled) {
            String tempTag = tag;
            try {
                String fullClassName = Thread.currentThread().getStackTrace()[3].getClassName();
                tempTag = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
                msg =
                        tempTag + ":" + Thread.currentThread().getStackTrace()[3].getMethodName() + "() line("
                                + Thread.currentThread().getStackTrace()[3].getLineNumber() + "):" + msg;
            } catch (Exception e) {
                // On failure the message keeps no prefix and the tag falls back to the one passed
                // in.
                Log.e(LogUtil.tag, "log error");
                tempTag = tag;
            }
            // Only an empty tag is replaced by the derived class name; any other tag is used as
            // given.
            Log.v("".equals(tag) ? tempTag : tag, msg);
        }
    }

    public static void debug(final String tag, String msg) {
        if (enabled) {
            String tempTag = tag;
            try {
                String fullClassName = Thread.currentThread().getStackTrace()[3].getClassName();
                tempTag = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
                msg =
                        tempTag + ":" + Thread.currentThread().getStackTrace()[3].getMethodName() + "() line("
                                + Thread.currentThread().getStackTrace()[3].getLineNumber() + "):" + msg;
            } catch (Exception e) {
                Log.e(LogUtil.tag, "log error");
                tempTag = tag;
            }
            Log.d("".equals(tag) ? tempTag : tag, msg);
        }
    }

    public static void info(final String tag, String msg) {
        if (enabled) {
            String tempTag = tag;
            try {
                String fullClassName = Thread.currentThread().getStackTrace()[3].getClassName();
                tempTag = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
                msg =
                        tempTag + ":" + Thread.currentThread().getStackTrace()[3].getMethodName() + "() line("
                                + Thread.currentThread().getStackTrace()[3].getLineNumber() + "):" + msg;
            } catch (Exception e) {
                Log.e(LogUtil.tag, "log error");
                tempTag = tag;
            }
            Log.i("".equals(tag) ? tempTag : tag, msg);
        }
    }

    public static void error(final String tag, String msg, final Throwable e) {
        // Unlike the leveled methods, error is not gated by enabled, so it logs in every build,
        // with the throwable's stack trace attached.
        String tempTag = tag;
        try {
            String fullClassName = Thread.currentThread().getStackTrace()[3].getClassName();
            tempTag = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
            msg =
                    tempTag + ":" + Thread.currentThread().getStackTrace()[3].getMethodName() + "() line("
                            + Thread.currentThread().getStackTrace()[3].getLineNumber() + "):" + msg;
        } catch (Exception ex) {
            Log.e(LogUtil.tag, "log error");
            tempTag = tag;
        }
        // Here a null tag also falls back to the derived class name, not only an empty one.
        tempTag = tag == null || "".equals(tag) ? tempTag : tag;
        Log.e(tempTag, msg, e);
    }

    /**
     * Logs at error level without a throwable and, like error, ignores the enabled switch.
     */
    public static void forceError(final String tag, String msg) {
        String tempTag = tag;
        try {
            String fullClassName = Thread.currentThread().getStackTrace()[3].getClassName();
            tempTag = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
            msg =
                    tempTag + ":" + Thread.currentThread().getStackTrace()[3].getMethodName() + "() line("
                            + Thread.currentThread().getStackTrace()[3].getLineNumber() + "):" + msg;
        } catch (Exception e) {
            Log.e(LogUtil.tag, "log error");
            tempTag = tag;
        }
        Log.e("".equals(tag) ? tempTag : tag, msg);
    }

}
