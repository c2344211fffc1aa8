/*
 * Click handler that reloads the current page in the activity's web view and keeps no state.
 */
package com.ixlavik.intelligenceportal.activity.pronunciation;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final MoudleWebActivity activity;

    ReloadClickListener(MoudleWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.reload();
    }
}
