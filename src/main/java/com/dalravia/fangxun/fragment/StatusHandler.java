/*
 * Handler with two message codes. Code 100 starts a new thread that calls getTimeStamp through
 * TimeStampRunnable. Code 101 resets the layer checks and shows the view named by the intent's
 * "type" extra, or closes the screen when the intent has no extras. Other codes do nothing.
 */
package com.dalravia.fangxun.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

class StatusHandler extends Handler {
	final FangxunBaiduMapActivity activity;
	StatusHandler(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	public void handleMessage(Message msg){//handler接收到消息后调用方法
		if(msg.what==100){
			Thread thread = new Thread(new TimeStampRunnable(this));
			thread.start();			
		}
		else if(msg.what==101){
			activity.setCheckedFalse(false);
			activity.isHasFirst=false;
			Bundle extras = activity.getIntent().getExtras();
			if(extras !=null){
				activity.styleStye = extras.getString("type");
				// An empty or missing type leaves the view as it is; only a missing extras bundle
				// closes the screen.
				if(!TextUtils.isEmpty(activity.styleStye)){
					activity.sendVisiableView(activity.styleStye);
				}
				
			}else{
				Log.i("muzi", "======没有数据");
				if(activity.loadDialog != null )activity.loadDialog.dismiss();
				activity.killAllData();			
				activity.finish();
				if(Integer.valueOf(Build.VERSION.SDK) >= 5){
					activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				
			}
			
		}
	}
}
