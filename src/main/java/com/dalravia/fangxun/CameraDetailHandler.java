/*
 * Takes the camera-detail response a worker posts as msg.obj and parses it through the video
 * activity into a string map. It then either starts playback of the returned address or shows a
 * toast and closes the activity. Each failure ends the activity: a missing response, a parse
 * exception, an empty map, a nonzero errorCode, a null or "null" address, or an address that
 * cannot be parsed as a URI.
 */
package com.dalravia.fangxun;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Map;

class CameraDetailHandler extends Handler 
{
	private FangxunVideoPlayerActivity activity;
	CameraDetailHandler(FangxunVideoPlayerActivity activity)
	{
		this.activity =activity;
	}
	@Override
	public void handleMessage(Message msg) 
	{
		int whatId = msg.arg1;

		if (msg.obj == null) 
		{
			Toast.makeText(this.activity,R.string.err_msg_get_camera_detail, Toast.LENGTH_SHORT).show();
			this.activity.finish();
		} 
		else 
		{
			String strResult = msg.obj.toString();
			// 由Json解析结果
			Map<String, String> mapCameraDetail = null;
			if (strResult != null) 
			{
				// A parse failure is reported here and ends handling of the message.
				try
				{
					mapCameraDetail = this.activity.getJSONCameraDetail(strResult);
				} 
				catch (Exception e)
				{
					Toast.makeText(this.activity,R.string.err_msg_get_camera_info, Toast.LENGTH_SHORT).show();
					this.activity.finish();
					return;
				}
			}

			// A null map also covers a null strResult, since parsing is skipped in that case.
			if (mapCameraDetail == null || mapCameraDetail.size() <= 0)
			{
				Toast.makeText(this.activity,R.string.err_msg_get_camera_info, Toast.LENGTH_SHORT).show();
				this.activity.finish();
			}
			else
			{
				String strReturnCode = mapCameraDetail.get("errorCode");// 状态码
				// The address may be null or the literal text "null" in any letter case; both are
				// rejected below, just like a missing value.
				String strUrl = mapCameraDetail.get("address");// 显示地址
				int errorCode = Integer.valueOf(strReturnCode);
				// Only errorCode 0 counts as success; for example "0" goes on to the address
				// check, while "1" shows the toast and ends the activity.
				if (errorCode != 0) 
				{
					Toast.makeText(this.activity,R.string.err_msg_get_camera_detail, Toast.LENGTH_SHORT).show();
					this.activity.finish();
				}
				else if (strUrl == null || strUrl.equalsIgnoreCase("null")) 
				{
					Toast.makeText(this.activity,R.string.err_msg_get_camera_detail, Toast.LENGTH_SHORT).show();
					this.activity.finish();
				}
				else
				{
					try 
					{
						Uri uri = Uri.parse(strUrl);
						this.activity.showVideo(uri);
					} 
					catch (Exception e) 
					{
						Toast.makeText(this.activity,R.string.err_msg_get_camera_info, Toast.LENGTH_SHORT).show();
						this.activity.finish();
					}
				}
			}

			super.handleMessage(msg);
		}
	}
}
