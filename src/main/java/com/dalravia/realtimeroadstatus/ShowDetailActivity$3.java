/*
 * Click listener that closes the detail activity by calling finish on the activity it was given.
 */
package com.dalravia.realtimeroadstatus;

import android.view.View;

class ShowDetailActivity$3 implements View.OnClickListener {

    final ShowDetailActivity activity;

    ShowDetailActivity$3(ShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
