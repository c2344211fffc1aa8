/*
 * Cancel handler for the client update download: it stops updateClientThread when one exists, then
 * ends the download notification and removes dialog 104 so it is rebuilt next time.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$11 implements DialogInterface.OnCancelListener {
    final DroidHtml5 activity;

    DroidHtml5$11(DroidHtml5 html) {
        activity = html;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        if (null != activity.updateClientThread) {
            activity.updateClientThread.setThreadRun(false);
        }

        activity.mNotificationView.downLoadOver();
        activity.removeDialog(104);

    }
}
