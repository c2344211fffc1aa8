/*
 * Logs each key event on the confirm dialog from onJsConfirm and returns true to consume it, so
 * key presses, back included, cannot dismiss the dialog and one of its buttons must answer it.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

final class  JsConfirmKeyListener
    implements DialogInterface.OnKeyListener
{

   

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        Log.v("onJsConfirm", (new StringBuilder()).append("keyCode==").append(keyCode).append("event=").append(event).toString());
        return true;
    }

    final WebViewManager.JsWebChromeClient owner;

    JsConfirmKeyListener(WebViewManager.JsWebChromeClient jswebchromeclient)
    {
        owner = jswebchromeclient;
    }
}
