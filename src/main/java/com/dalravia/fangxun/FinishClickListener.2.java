package com.dalravia.fangxun;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    FinishClickListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    /**
     * Finishes the activity at once, with no confirmation.
     */
    @Override
    public void onClick(View v) {
        mainActivity.finish();
    }
}
