/*
 * Handles the locate button. Outside road-detail mode it enables following mode, so the map tracks
 * the user. In road-detail mode it keeps normal mode. In both cases it then animates the map to
 * the last known location when one is set.
 */
package com.dalravia.fangxun;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

class FollowModeClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    FollowModeClickListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void onClick(View v) {

        if (!mainActivity.m_isShowRoadDetail) {
            // MapTouchListener clears m_isFollowMoveMap again on any map touch, so following lasts
            // only until the user touches the map.
            mainActivity.m_isFollowMoveMap = true;
            mainActivity.mBaiduMap.setMyLocationEnabled(true);
            mainActivity.mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
            mainActivity.mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                    mainActivity.mCurrentMode, true, null));
        }
        else {
            mainActivity.m_isFollowMoveMap = false;
            mainActivity.mBaiduMap.setMyLocationEnabled(true);
            mainActivity.mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
            mainActivity.mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                    mainActivity.mCurrentMode, true, null));
        }

        MyLocationData locationData = mainActivity.mBaiduMap.getLocationData();
        if (locationData != null) {
            // A zero or negative coordinate is skipped. For example, latitude 0.0 returns here
            // without moving the map.
            if (locationData.latitude <= 0 || locationData.longitude <= 0) {
                return;
            }
            // Move the map to the current location
            LatLng ll = new LatLng(locationData.latitude, locationData.longitude);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
            mainActivity.mBaiduMap.animateMapStatus(update);
        }
    }
}
