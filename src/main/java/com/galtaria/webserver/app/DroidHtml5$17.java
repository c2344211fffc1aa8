/*
 * Click listener that dismisses its dialog and leaves all activity state and messages untouched.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$17 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$17(DroidHtml5 html) {
        activity = html;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }
}
