/*
 * Toggles road-detail mode from btnAnchor's checked state. Turning it on clears the camera and
 * common toggles, shows the detail panel and the mi indicator, and recenters the map. Turning it
 * off hides the panel, the indicator and the highlighted polyline.
 */
package com.dalravia.fangxun;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

class AnchorClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    AnchorClickListener(MainActivity mainactivity) {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public void onClick(View v) {
        mainActivity.m_isShowRoadDetail = mainActivity.btnAnchor.isChecked();
        if (mainActivity.m_isShowRoadDetail) {

            mainActivity.recordDayReport("ShowRoadName");

            mainActivity.btnCamera.setChecked(false);
            // setChecked alone does not run a listener, so callOnClick follows it to let the
            // camera handler react to the unchecked state. That handler's unchecked branch starts
            // no further toggles, so this does not loop back here.
            mainActivity.btnCamera.callOnClick();
            mainActivity.btnCommon.setChecked(false);
            mainActivity.btnCommon.callOnClick();
            mainActivity.m_isShowCommon = false;

            mainActivity.lyDetail.setVisibility(View.VISIBLE);
            mainActivity.mi.setVisibility(View.VISIBLE);
            // Re-center the map on the point under the middle of the indicator view
            Point centerPoint = new Point(mainActivity.mi.ViewWidth / 2, mainActivity.mi.ViewHeight / 2);
            LatLng pos = mainActivity.mMapView.getMap().getProjection().fromScreenLocation(centerPoint);
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(pos);
            mainActivity.mMapView.getMap().animateMapStatus(update);

        } else {
            mainActivity.lyDetail.setVisibility(View.INVISIBLE);
            mainActivity.mi.setVisibility(View.INVISIBLE);
            // This check is needed because the highlight polyline may not have been created yet.
            if (mainActivity.m_currSelectPolyline != null) {
                mainActivity.m_currSelectPolyline.setVisible(false);
            }

        }
    }

}
