/*
 * Click listener that removes dialog 1409011629, so the next showDialog with that id builds the
 * dialog anew.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$3 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$3(DroidHtml5 html) {
        activity = html;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(1409011629);
    }
}
