/*
 * Click listener for a DroidHtml5 dialog button that closes the dialog and does nothing else.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$10 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$10(DroidHtml5 html) {
        activity = html;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
