/*
 * Toggles camera display from the camera button. Turning it on first turns road-detail mode off
 * through the anchor button's handler, then fetches cameras when none are cached, or else shows
 * the cached ones.
 */
package com.dalravia.realtimeroadstatus;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
	final MainActivity	mainActivity;

	CameraClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.m_isShowCamera = mainActivity.btnCamera.isChecked();
		// The dialog is shown on every click, both when turning cameras on and when turning them
		// off.
		mainActivity.dialog.show();
		if (mainActivity.m_isShowCamera) {
			mainActivity.btnAnchor.setChecked(false);
			mainActivity.btnAnchor.callOnClick();
			// 显示并更新本视口内的摄像机信息
			if (mainActivity.m_CameraList == null || mainActivity.m_CameraList.isEmpty()) {
				mainActivity.getRoadCameraInfo();
			} else {
				mainActivity.showCamera(mainActivity.m_isShowCamera);
			}
		} else {
			mainActivity.showCamera(mainActivity.m_isShowCamera);
		}
	}
}
