/*
 * Click handler for the OK button of the plain prompt dialog; it confirms the JsPromptResult with
 * the text in the dialog's EditText, which the page's prompt() call then returns.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class  JsPromptConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        // Appending an empty string leaves the text as typed: abc is returned as abc, and an empty
        // field as an empty string rather than null.
        jsPromptResult.confirm((new StringBuilder()).append(editText.getText().toString()).append("").toString());
    }

    final WebViewManager.JsWebChromeClient owner;
    final JsPromptResult jsPromptResult;
    final EditText editText;

    JsPromptConfirmClickListener(WebViewManager.JsWebChromeClient jswebchromeclient, JsPromptResult jspromptresult, EditText edittext)
    {
        owner = jswebchromeclient;
        jsPromptResult = jspromptresult;
        editText = edittext;
    }
}
