/*
 * Button listener whose only effect is to close the dialog that raised the click.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$14 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$14(DroidHtml5 html) {
        activity = html;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
