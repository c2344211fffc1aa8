package com.galnovik.android.melridex.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** The transfer notification (id 1337) in the status bar. */
public class NotificationUtils {
    public static final int UPLOAD_ID = 1337;
    private static final String CHANNEL = "melridex_transfer";

    /** Shows (or updates) the upload notification: title, text and the ticker line. */
    public static void notifyUpload(Context context, int icon, String title, String content, String ticker) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, title,
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(content).setTicker(ticker)
                .setSubText(ticker).setOngoing(false);
        manager.notify(UPLOAD_ID, builder.build());
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
