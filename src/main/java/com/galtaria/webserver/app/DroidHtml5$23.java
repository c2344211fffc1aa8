/*
 * Click listener that starts the payment plugin download from updateUrl under onPayCheckUpdate's
 * file name, then closes the dialog.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$23 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$23(DroidHtml5 html) {
        activity = html;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.onPayCheckUpdate.downloadPlugin(activity.updateUrl, activity.onPayCheckUpdate.getFileName());
        dialog.dismiss();

    }
}
