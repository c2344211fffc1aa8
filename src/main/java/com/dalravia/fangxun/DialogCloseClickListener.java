/*
 * When commonDialog's close control is used, dismisses the progress dialog if it exists. It then
 * switches btnCommon off and fires its click handler so the off state is applied.
 */
package com.dalravia.fangxun;

import android.view.View;

import com.dalravia.weight.dialog.CommonDialog;

class DialogCloseClickListener implements CommonDialog.CloseClickListener {
    final MainActivity mainActivity;

    DialogCloseClickListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void closeClick(View v) {
        if (mainActivity.dialog != null) {
            mainActivity.dialog.dismiss();
        }
        mainActivity.btnCommon.setChecked(false);
        mainActivity.btnCommon.callOnClick();
    }
}
