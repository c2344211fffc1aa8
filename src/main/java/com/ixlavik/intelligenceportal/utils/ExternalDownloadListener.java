/*
 * Hands each WebView download to the system as a view intent for the download URL, started from
 * the context of the manager's current WebView, instead of downloading it in the app.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;

final class  ExternalDownloadListener implements DownloadListener
{
    final WebViewManager owner;

    
    ExternalDownloadListener(WebViewManager webviewmanager)
    {
        owner = webviewmanager;
    }

    public final void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Any exception, such as no activity being able to open the URI, is caught and logged,
            // so a failed download does not throw back into the WebView.
            owner.currentWebView.getContext().startActivity(intent);
        } catch(final Exception ex) { Log.w("ExternalDownloadListener", "Unable to open download: " + url, ex); }
    }
}
