/*
 * Cancel handler for the confirm dialog: when the dialog is cancelled rather than answered by a
 * button, it still cancels the JsResult, so the page's confirm() gets false.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class  JsCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    public final void onCancel(DialogInterface dialog)
    {
        jsResult.cancel();
    }

    final WebViewManager.JsWebChromeClient owner;
    final JsResult jsResult;

    JsCancelListener(WebViewManager.JsWebChromeClient jswebchromeclient, JsResult jsresult)
    {
        owner = jswebchromeclient;
        jsResult = jsresult;
    }
}
