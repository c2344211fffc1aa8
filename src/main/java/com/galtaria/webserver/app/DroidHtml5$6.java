/*
 * Click listener whose sole action is dismissing the dialog it is attached to.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$6 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$6(DroidHtml5 html) {
        activity = html;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
