package com.nj.childhospital.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back goes back in the page history while there is one.
 */
final class WebKeyListener implements View.OnKeyListener {
    final CHWebActivity activity;

    WebKeyListener(CHWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && activity.webView.canGoBack()) {
            activity.webView.goBack();
            return true;
        }
        return false;
    }
}
