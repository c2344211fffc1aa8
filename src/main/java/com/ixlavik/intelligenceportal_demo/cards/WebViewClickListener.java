/*
 * Click handler that opens WebViewLoadActivity from the owner's activity, passing a fixed title
 * and a URL as extras. The URL is fixed when the listener is created, so a different address needs
 * a new listener.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.content.Intent;
import android.view.View;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;

final class WebViewClickListener implements View.OnClickListener {
    
    final MyItemModule owner;
    
    final String url;
    
    WebViewClickListener(MyItemModule owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public final void onClick(View arg0) {
        BaseActivity activity = owner.getViewBinder().getActivity();
        Intent intent = new Intent(activity, WebViewLoadActivity.class);
        intent.putExtra("WEBVIEW_TITLE", "芝麻信用分");
        // The activity reads the address under the extra key "WEBVIEW_URL" and the title under
        // "WEBVIEW_TITLE".
        intent.putExtra("WEBVIEW_URL", url);
        owner.getViewBinder().getActivity().startActivity(intent);
    }
}
