package com.galtaria.webserver.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galtaria.webserver.R;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationView {
    private static final int ID_NOTIFIATION = 19172439;
    private static final String NUMFORMAT = "##0.#";
    Notification mNotification;
    int[] downImageSrc = new int[]{R.drawable.h5pay_download_anim0, R.drawable.h5pay_download_anim1,
            R.drawable.h5pay_download_anim2, R.drawable.h5pay_download_anim3, R.drawable.h5pay_download_anim4,
            R.drawable.h5pay_download_anim5};
    int mCount = 0;
    Boolean isFinish = false;
    boolean isDownError = false;
    private NotificationManager mManager;
    private Context mContext;
    private DecimalFormat numberFormat;
    private Timer timer;

    public NotificationView(Context mContext) {
        this.mContext = mContext;
        numberFormat = new DecimalFormat(NUMFORMAT);
    }

    public void setDownError(boolean b) {
        isDownError = b;
        if (b && timer != null) {
            timer.cancel();
        }
    }

    public void init() {
        mManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotification = new Notification(R.drawable.h5pay_download_anim0, "",
                100);
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.h5pay_notification);
        mNotification.contentView.setProgressBar(R.id.notification_pbar, 100, 0,
                false);
        Intent intent = new Intent();
        PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent, 0);
        mNotification.contentIntent = pi;
        setTimer();
    }

    private void setTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (isFinish.booleanValue() == false && isDownError == false) {
                    mNotification.contentView
                            .setImageViewResource(R.id.notification_image,
                                    downImageSrc[mCount % 6]);
                    mNotification.icon = downImageSrc[mCount % 6];
                    mCount++;
                    showNotification();
                }
            }

        }, 500, 500);
    }

    public void downLoadOver() {
        isFinish = true;
        if (timer != null) {
            timer.cancel();
        }
        cancel();

    }

    public void showNotification() {
        mManager.notify(ID_NOTIFIATION, mNotification);
    }

    public void cancel() {
        mManager.cancelAll();
    }

    public void setProgressBar(double max, double progress) {
        if (progress >= max) {
            return;
        }
        mNotification.contentView.setProgressBar(R.id.notification_pbar,
                (int) max, (int) progress, false);
        mNotification.contentView.setTextViewText(
                R.id.notification_progress_text,
                numberFormat.format(progress / max * 100) + "%");
        showNotification();
    }

}
