/*
 * Handler that takes a raw camera response string from msg.obj and parses it with getJSONCamera
 * into errorCode, errorMsg and list entries. On code 0 the list is parsed into m_CameraList and
 * the display is refreshed through updateCameraStatus; any other code shows errorMsg as a toast.
 */
package com.dalravia.fangxun.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Map;

class CameraInfoHandler extends Handler
{
	final FangxunBaiduMapActivity activity;
	CameraInfoHandler(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	public void handleMessage(Message msg){//handler接收到消息后调用方法		
		String cameraInfoOrgin = msg.obj.toString();		
		Map<String, String> list=null;		
		try {
			list = activity.getJSONCamera(cameraInfoOrgin);
		} catch (Exception e) {
		}	
		// A parse failure leaves list null, so the message is dropped with no toast and no change
		// to the cameras.
		if (list!=null)
		{
			String errCode=list.get("errorCode");			
			String errMsg=list.get("errorMsg");			
			String cameraInfo=list.get("list");			
			if (Integer.valueOf(errCode)==0)
			{
				// A missing list, or the text null in any letter case, is ignored and m_CameraList
				// keeps its previous value.
				if(cameraInfo!=null &&!cameraInfo.equalsIgnoreCase("null")){
					try {
						// If parsing the array or updating the display throws, the only reaction
						// is to dismiss the loading dialog.
						activity.m_CameraList = activity.getJSONCameraArray(cameraInfo);
						activity.updateCameraStatus();// 更新摄像头显示状态
					} catch (Exception e) {activity.loadDialog.dismiss();
					}
				} 
			}
			else
			{
				Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
			}
		}
		super.handleMessage(msg);
	}
}
