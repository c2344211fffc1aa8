/*
 * Handler for the road-info result. A msg.obj of "失败" shows the road-info error toast. Any other
 * value adds the roads, recentres the map on the stored operation position when both coordinates
 * are non-empty, and starts a fresh one-minute timer running RoadInfoTimerTask.
 */
package com.dalravia.fangxun.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.dalravia.fangxun.R;

import java.util.Timer;

class RoadInfoHandler extends Handler {
	final FangxunBaiduMapActivity activity;
	RoadInfoHandler(FangxunBaiduMapActivity act)
	{
		activity = act;
	}
	public void handleMessage(Message msg){//handler接收到消息后调用方法
		if(msg.obj.toString().equals("失败")){//请求失败
				Toast.makeText(activity, R.string.err_msg_get_road_info, Toast.LENGTH_SHORT).show();
		}else{
			activity.InitAddRoads();
			if(!activity.m_currOperLat.isEmpty() && !activity.m_currOperLng.isEmpty()){
				  LatLng currMapCenter = new LatLng(Double.valueOf(activity.m_currOperLat), Double.valueOf(activity.m_currOperLng));
		          MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currMapCenter);
		          if(activity.mBaiduMap != null)
		          {
		        	  Log.i("TTTT", "----------->u:" + u.toString());
		        	  activity.mBaiduMap.animateMapStatus(u);
		          }
			}
			
			// The old timer is cancelled before a new one is created, so repeated results from
			// this handler do not leave two refresh timers running.
			if (activity.mTimer != null) {
				activity.mTimer.cancel();
			}
			activity.mTimer = new Timer();
			activity.mTimerTask = new RoadInfoTimerTask(this);
			// A delay of 0 runs the first refresh at once, then again every 60000 ms.
			activity.mTimer.schedule(activity.mTimerTask, 0, 1*60000);
			
		}
		super.handleMessage(msg);
	}
	
}
