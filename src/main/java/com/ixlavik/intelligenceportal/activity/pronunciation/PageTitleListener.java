/*
 * Sets the activity's title bar from page titles reported by WebViewManager. A non-empty title
 * makes it show the manager's title for that view, and an empty one falls back to the activity's
 * own title.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.webkit.WebView;

import com.ixlavik.intelligenceportal.utils.WebViewManager;

class PageTitleListener implements WebViewManager.WebViewListener {
    final MoudleWebActivity activity;

    PageTitleListener(MoudleWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveTitle(WebView view, String title) {
        // A null title is not equal to "", so it takes the first branch and asks the manager for
        // the title.
        if (!"".equals(title)) {
            activity.textTitle.setText("" + activity.stack.getPageTitle(view));
        } else {
            activity.textTitle.setText("" + activity.title);
        }
    }
}
