/*
 * Collects timestamped log entries in the shared AppConfig.logBuffer string. All methods are
 * static and synchronized on the class, so entries from different threads do not interleave.
 * Output happens only when verboseLogging is on, except that logException also prints to standard
 * error whenever printStackTraces is set.
 */
package com.eltanix.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;

/**
 * 这个类给了一种日志记录的方式
 */
public final class Logger {

    public static synchronized void logException(@SuppressWarnings("rawtypes") Class clazz, Throwable throwable, String message) {
        if (AppConfig.printStackTraces) {
            throwable.printStackTrace();
            StringWriter stringwriter = new StringWriter();
            PrintWriter printwriter = new PrintWriter(stringwriter);
            throwable.printStackTrace(printwriter);
            // The captured trace comes first, and the message is appended after it as the entry
            // detail.
            log(clazz, "", stringwriter.toString() + message);
        }
    }

    public static synchronized void log(@SuppressWarnings("rawtypes") Class clazz, String msg, String detail) {
        if (AppConfig.verboseLogging)
            appendLog(clazz.getName(), msg, detail);
    }

    public static synchronized void appendLog(String tag, String msg, String detail) {
        if (AppConfig.verboseLogging) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Calendar.HOUR is the 12-hour field, so morning and afternoon hours look alike.
            String entry = (new StringBuilder("d:")).append(calendar.get(Calendar.DAY_OF_MONTH)).append("h:").append(calendar.get(Calendar.HOUR)).append("m:").append(calendar.get(Calendar.MINUTE)).append("s:").append(calendar.get(Calendar.SECOND))
.append("\n").append(tag).append(" ").append(msg).append("\n").append(detail).append("\n").toString();
            AppConfig.logBuffer = AppConfig.logBuffer + entry;
            if (AppConfig.logBuffer.length() >= AppConfig.maxLogLength) {
                // Example: with a limit of 10000 and a 10300-character buffer, the first 300
                // characters are dropped.
                AppConfig.logBuffer = AppConfig.logBuffer.substring(AppConfig.logBuffer.length() - AppConfig.maxLogLength, AppConfig.logBuffer.length());
            }
        }
    }

}
