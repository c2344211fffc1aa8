/*
 * Cancel listener that dismisses its dialog and posts no message, whatever isoptional holds.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$7 implements DialogInterface.OnCancelListener {
    final DroidHtml5 activity;

    DroidHtml5$7(DroidHtml5 html) {
        activity = html;
    }

    public void onCancel(DialogInterface dialog) {
        activity.isoptional.equals("0");
        dialog.dismiss();
    }
}
