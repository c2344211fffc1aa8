/*
 * Click handler for the camera toggle: it copies the checkbox state into m_isShowCamera, shows the
 * loading dialog, fetches camera positions only when cameras are to be shown and no list is
 * cached, then shows or hides the cameras.
 */
package com.dalravia.fangxun.fragment;

import android.view.View;

class CameraCheckClickListener implements View.OnClickListener {
	final FangxunBaiduMapActivity activity;
	CameraCheckClickListener(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	@Override
	public void onClick(View v) {

		activity.m_isShowCamera = activity.btnCamera.isChecked();
		activity.loadDialog.show();
		if (activity.m_isShowCamera && (activity.m_CameraList == null || activity.m_CameraList.isEmpty()))
			activity.getRoadCameraInfo();
		
		activity.showCamera(activity.m_isShowCamera);
	}

}
