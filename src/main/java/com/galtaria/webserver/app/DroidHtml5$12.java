/*
 * Cancel listener that clears the activity's isCheckUpdate flag when its dialog is cancelled, and
 * touches nothing else.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;

class DroidHtml5$12 implements DialogInterface.OnCancelListener {
    final DroidHtml5 activity;

    DroidHtml5$12(DroidHtml5 html) {
        activity = html;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        activity.isCheckUpdate = false;

    }
}
