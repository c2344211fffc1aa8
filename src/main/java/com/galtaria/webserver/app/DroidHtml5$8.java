/*
 * Click listener that starts the client update from the activity's updateUrl, then closes the
 * dialog.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$8 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$8(DroidHtml5 html) {
        activity = html;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.updateClient(activity.updateUrl);
        dialog.dismiss();
    }
}
