/*
 * Click handler for the cancel button of the plain prompt dialog opened by onJsPrompt; it cancels
 * the JsPromptResult, so the page's prompt() call returns null.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class  JsPromptCancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        jsPromptResult.cancel();
    }

    final WebViewManager.JsWebChromeClient owner;
    final JsPromptResult jsPromptResult;

    JsPromptCancelClickListener(WebViewManager.JsWebChromeClient jswebchromeclient, JsPromptResult jspromptresult)
    {
        owner = jswebchromeclient;
        jsPromptResult = jspromptresult;
    }
}
