/*
 * Click listener that only dismisses its dialog; no activity field or handler is involved.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$20 implements DialogInterface.OnClickListener {
    final DroidHtml5 activity;

    DroidHtml5$20(DroidHtml5 html) {
        activity = html;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

    }
}
