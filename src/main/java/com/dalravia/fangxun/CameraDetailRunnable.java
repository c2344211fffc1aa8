/*
 * Worker-thread task that fetches one camera's detail over HTTPS and passes the raw response text
 * to the activity's handler4. On failure it sends a string-resource id in arg1 to errMsgHandler,
 * and it reports connection timeouts separately from every other error.
 */
package com.dalravia.fangxun;

import android.os.Message;

import com.dalravia.operation.HttpsOperaton;

import org.apache.http.conn.ConnectTimeoutException;

class CameraDetailRunnable implements Runnable
  {
	private FangxunVideoPlayerActivity activity;
	final  String strId;
	private String Id;

	CameraDetailRunnable(FangxunVideoPlayerActivity videoPlayerActivity, String id)
	{
		activity =videoPlayerActivity;
		strId = id;
		Id = strId;
	}

     public void run() 
     {
		try 
		{		
	        String strResult = HttpsOperaton.requestByHttpGetCameraDetail(Id, this.activity);
	        Message msg = new Message();
	        // The id must be numeric; a non-numeric id throws here and is reported by the general
	        // catch below as the plain detail failure.
	        msg.arg1 = Integer.valueOf(this.Id).intValue();
	        msg.obj = strResult;
	        this.activity.handler4.sendMessage(msg);
		} 
		catch (ConnectTimeoutException eTimeout) 
		{
			Message msg2 = this.activity.errMsgHandler.obtainMessage();
			msg2.arg1 = R.string.err_msg_get_camera_detail_timeout;  //请求超时
			this.activity.errMsgHandler.sendMessage(msg2);
		} 
		catch (Exception e) 
		{
			Message msg2 = this.activity.errMsgHandler.obtainMessage();
			msg2.arg1 = R.string.err_msg_get_camera_detail;  //获取摄像头地址失败
			this.activity.errMsgHandler.sendMessage(msg2);					
		}
    }
  }
