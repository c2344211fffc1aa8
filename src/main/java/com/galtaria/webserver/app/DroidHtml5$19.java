/*
 * Click listener that starts downloading the plugin from updateUrl, which the last successful
 * version response set, under checkUpdate's file name, then closes the dialog.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$19 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$19(DroidHtml5 html) {
        activity = html;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.checkUpdate.downloadPlugin(activity.updateUrl, activity.checkUpdate.getFileName());
        dialog.dismiss();

    }
}
