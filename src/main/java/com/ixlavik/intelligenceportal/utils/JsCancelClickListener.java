/*
 * Click handler for the cancel button of the dialog opened by onJsConfirm; it cancels the page's
 * pending JsResult, so the script's confirm() call returns false.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class  JsCancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        jsResult.cancel();
    }

    final WebViewManager.JsWebChromeClient owner;
    final JsResult jsResult;

    JsCancelClickListener(WebViewManager.JsWebChromeClient jswebchromeclient, JsResult jsresult)
    {
        owner = jswebchromeclient;
        jsResult = jsresult;
    }
}
