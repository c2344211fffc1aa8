/*
 * Handles the road-info result. A message equal to "失败" only shows an error toast. Otherwise it
 * adds the roads and animates to m_currOperLat/m_currOperLng when both are non-empty. It then
 * restarts a timer that runs TimeStampTask immediately and every minute after that.
 */
package com.dalravia.realtimeroadstatus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.Timer;

class TimeStampHandler extends Handler {
	final MainActivity	mainActivity;

	TimeStampHandler(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void handleMessage(Message msg) {
		// The whole message text must match exactly; any other text counts as success.
		if (msg.obj.toString().equals("失败")) {
			Toast.makeText(mainActivity, R.string.err_msg_get_road_info, Toast.LENGTH_SHORT).show();
		} else {
			mainActivity.InitAddRoads();
			if (!mainActivity.m_currOperLat.isEmpty() && !mainActivity.m_currOperLng.isEmpty()) {
				LatLng poi = new LatLng(Double.valueOf(mainActivity.m_currOperLat), Double.valueOf(mainActivity.m_currOperLng));
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(poi);
				if (mainActivity.mBaiduMap != null) {
					mainActivity.mBaiduMap.animateMapStatus(update);
				}
			}
			// 设置定时器，循环获取路况状态
			if (mainActivity.mTimer != null) {
				mainActivity.mTimer.cancel();
			}
			mainActivity.mTimer = new Timer();
			mainActivity.mTimerTask = new TimeStampTask(TimeStampHandler.this);
			// A delay of 0 runs the first check at once; the period is 1*60*1000 = 60000 ms.
			mainActivity.mTimer.schedule(mainActivity.mTimerTask, 0, 1 * 60 * 1000);
		}
		super.handleMessage(msg);
	}
}
