/*
 * Click listener that opens WebViewLoadActivity for the registration help page, passing an escaped
 * title string and the content key "key_socail_register_help" as extras.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;

class RegisterOnLineSecondActivity$1 implements View.OnClickListener {
    /**
     * Used both as the Intent's context and to start the new screen.
     */
    final RegisterOnLineSecondActivity activity;

    RegisterOnLineSecondActivity$1(RegisterOnLineSecondActivity registeronlinesecondactivity)
    {
        activity = registeronlinesecondactivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, WebViewLoadActivity.class);
        intent.putExtra("WEBVIEW_TITLE", "\u793E\u4FDD\u6CE8\u518C\u6CE8\u610F\u4E8B\u9879");
        intent.putExtra("WEBVIEW_KEY", "key_socail_register_help");
        activity.startActivity(intent);
    }
}
