/*
 * Receives the camera request's raw response on the handler's thread and parses it into a map with
 * errorCode, errorMsg and list entries. On code 0 with a non-null list it stores the parsed
 * cameras in m_CameraList and refreshes their status. A nonzero code shows errorMsg as a toast.
 */
package com.dalravia.realtimeroadstatus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Map;

class CameraInfoHandler extends Handler {
	final MainActivity	mainActivity;

	CameraInfoHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void handleMessage(Message msg) {
		String result = msg.obj.toString();
		// 将json字符串分析成Map对象
		Map<String, String> resultMap = null;
		try {
			resultMap = mainActivity.getJSONCamera(result);
		} catch (Exception dataException) {
			// A parse failure is handled like an empty response: nothing is stored or shown.
			resultMap = null;
		}
		if (resultMap != null) {
			String errCode = resultMap.get("errorCode");
			String errMesg = resultMap.get("errorMsg");
			String jsonCameraList = resultMap.get("list");
			if (Integer.valueOf(errCode).intValue() == 0) {
				if (jsonCameraList != null && !jsonCameraList.equalsIgnoreCase("null")) {
					try {
						mainActivity.m_CameraList = mainActivity.getJSONCameraArray(jsonCameraList);
						// 更新摄像机
						mainActivity.updateCameraStatus();

					} catch (Exception jsonException) {
					}
				}
			} else {
				Toast.makeText(mainActivity, errMesg, Toast.LENGTH_SHORT).show();
			}
		}
		super.handleMessage(msg);
	}

}
