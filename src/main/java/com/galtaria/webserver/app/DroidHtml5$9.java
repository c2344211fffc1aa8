/*
 * Click listener that dismisses its dialog without touching activity state or handlers.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$9 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$9(DroidHtml5 html) {
        activity = html;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
