/*
 * Click handler for the OK button of the dialog opened by onJsConfirm; it confirms the page's
 * pending JsResult, so the script's confirm() call returns true.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class  JsConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        jsResult.confirm();
    }

    final WebViewManager.JsWebChromeClient owner;
    final JsResult jsResult;

    JsConfirmClickListener(WebViewManager.JsWebChromeClient jswebchromeclient, JsResult jsresult)
    {
        owner = jswebchromeclient;
        jsResult = jsresult;
    }
}
