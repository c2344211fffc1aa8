/*
 * Toggles camera markers from btnCamera. Switching on shows the progress dialog and clears the
 * anchor and common toggles. It then either fetches camera data when none is cached or draws the
 * cached list at once.
 */
package com.dalravia.fangxun;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    CameraClickListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.m_isShowCamera = mainActivity.btnCamera.isChecked();
        if (mainActivity.m_isShowCamera) {
            mainActivity.dialog.show();
            mainActivity.btnAnchor.setChecked(false);
            mainActivity.btnAnchor.callOnClick();
            mainActivity.btnCommon.setChecked(false);
            mainActivity.btnCommon.callOnClick();
            mainActivity.m_isShowCommon = false;
            // With no cached cameras it returns early and leaves the dialog showing. Showing the
            // markers is left to the code that handles the fetched reply.
            if (mainActivity.m_CameraList == null || mainActivity.m_CameraList.isEmpty()) {
                mainActivity.getRoadCameraInfo();
                return;
            } else {
                mainActivity.dialog.dismiss();
            }
        }
        mainActivity.showCamera(mainActivity.m_isShowCamera);
    }
}
