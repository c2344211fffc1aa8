/*
 * Click listener that closes its dialog and sends nothing back to the activity.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$4 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$4(DroidHtml5 html) {
        activity = html;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
