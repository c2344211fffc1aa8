/*
 * Click listener that dismisses its dialog; it changes no activity state and sends no message.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$13 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$13(DroidHtml5 html) {
        activity = html;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
