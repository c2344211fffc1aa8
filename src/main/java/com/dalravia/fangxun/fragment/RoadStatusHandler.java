/*
 * Handler that shows the time string from msg.obj in tvUpdateTime, redraws the selected road and
 * then the road map, and finally sets isTwoStyle.
 */
package com.dalravia.fangxun.fragment;

import android.os.Handler;
import android.os.Message;

class RoadStatusHandler extends Handler {
	final FangxunBaiduMapActivity activity;
	RoadStatusHandler(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	public void handleMessage(Message msg){//handler接收到消息后调用方法
		String timeString = msg.obj.toString();
		activity.tvUpdateTime.setText(timeString);
		activity.redrawSelectedRoad();
		activity.RoadMap();//画出新的路段信息
		activity.isTwoStyle=true;
		super.handleMessage(msg);
	}
	
}
