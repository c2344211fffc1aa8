/*
 * Handles the result of loading road info. A fixed failure string shows an error toast. Anything
 * else adds the roads, recenters on m_currOperLat/m_currOperLng when both are set, and restarts
 * the network-check timer.
 */
package com.dalravia.fangxun;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.Timer;

@SuppressLint("HandlerLeak")
class RoadInfoHandler extends Handler {
    final MainActivity mainActivity;

    RoadInfoHandler(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Object resultEntity = msg.obj;
        String result = resultEntity.toString();
        if (result.equals("失败")) {
            Toast.makeText(mainActivity, R.string.err_msg_get_road_info, Toast.LENGTH_SHORT).show();
        } else {
            mainActivity.InitAddRoads();
            // Both coordinates are stored as strings and parsed with Double.valueOf; if either one
            // is empty, the recentering is skipped.
            if (!mainActivity.m_currOperLat.isEmpty() && !mainActivity.m_currOperLng.isEmpty()) {
                LatLng latlng = new LatLng(Double.valueOf(mainActivity.m_currOperLat),
                        Double.valueOf(mainActivity.m_currOperLng));
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latlng);
                if (mainActivity.mBaiduMap != null) {
                    mainActivity.mBaiduMap.animateMapStatus(update);
                }
            }

            // Cancelling the old Timer before creating a new one keeps a single NetworkCheckTask
            // running when road info loads again.
            if (mainActivity.mTimer != null) {
                mainActivity.mTimer.cancel();
            }
            mainActivity.mTimer = new Timer();
            mainActivity.mTimerTask = new NetworkCheckTask(this);
            // A delay of 0 and a period of 60000 ms run the first check at once and then once a
            // minute.
            mainActivity.mTimer.schedule(mainActivity.mTimerTask, 0, 60000);
        }
        super.handleMessage(msg);
    }
}
