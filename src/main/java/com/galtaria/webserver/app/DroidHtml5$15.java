/*
 * Cancel listener that dismisses its dialog on cancel; it changes no activity state and sends no
 * message.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$15 implements DialogInterface.OnCancelListener {
    final DroidHtml5 activity;

    DroidHtml5$15(DroidHtml5 html) {
        activity = html;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
