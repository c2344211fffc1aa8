/*
 * Logs every key event on the alert dialog built in onJsAlert and returns true to consume it, so
 * no key, back included, reaches or dismisses that dialog.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

final class  AlertKeyListener
    implements DialogInterface.OnKeyListener
{

   

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        Log.v("onJsAlert", (new StringBuilder()).append("keyCode==").append(keyCode).append("event=").append(event).toString());
        return true;
    }

    final WebViewManager.JsWebChromeClient owner;

    AlertKeyListener(WebViewManager.JsWebChromeClient jswebchromeclient)
    {
        owner = jswebchromeclient;
    }
}
