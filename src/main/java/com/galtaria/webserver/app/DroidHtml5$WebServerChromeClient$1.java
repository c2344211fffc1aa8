/*
 * Click listener for a JavaScript dialog raised by the page: it closes the dialog and confirms the
 * pending JsResult, which lets the page's script continue.
 */
package com.galtaria.webserver.app;

import android.content.DialogInterface;
import android.webkit.JsResult;

class DroidHtml5$WebServerChromeClient$1 implements DialogInterface.OnClickListener {
    final DroidHtml5.WebServerChromeClient client;
    private final JsResult result;

    DroidHtml5$WebServerChromeClient$1(DroidHtml5.WebServerChromeClient chromeClient, JsResult jsResult) {
        this.client = chromeClient;
        this.result = jsResult;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Until confirm or cancel is called, the page's script stays blocked waiting for the
        // dialog's answer.
        this.result.confirm();
    }
}
