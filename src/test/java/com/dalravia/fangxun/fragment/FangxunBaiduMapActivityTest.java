package com.dalravia.fangxun.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.dalravia.Testing;
import com.dalravia.fangxun.FangxunVideoPlayerActivity;
import com.dalravia.fangxun.R;
import com.dalravia.fangxun.RainWaterDetailActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servers.dalravia.FloodRoadServer;

/** The flood map, opened from the flood home and data pages with the layer in extra "type". */
@RunWith(RobolectricTestRunner.class)
public class FangxunBaiduMapActivityTest {

    @Rule
    public final Testing.Screens screens = new Testing.Screens(FloodRoadServer::reset);

    @BeforeClass
    public static void servers() throws Exception {
        servers.Servers.startAll();
    }

    private static FangxunBaiduMapActivity open(String type, int markers) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FangxunBaiduMapActivity.class);
        if (type != null) {
            intent.putExtra("type", type);
        }
        FangxunBaiduMapActivity map = Testing.open(FangxunBaiduMapActivity.class, intent);
        Testing.until(() -> markers(map).length >= markers);
        return map;
    }

    private static Marker[] markers(FangxunBaiduMapActivity map) {
        return map.mBaiduMap.getOverlays().stream().filter(o -> o instanceof Marker).toArray(Marker[]::new);
    }

    private static Marker at(FangxunBaiduMapActivity map, double lat, double lng) {
        for (Marker marker : markers(map)) {
            if (marker.getPosition().latitude == lat && marker.getPosition().longitude == lng) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + lat + "," + lng);
    }

    private static String info(FangxunBaiduMapActivity map, int id) {
        return ((TextView) map.mMapView.findViewById(id)).getText().toString();
    }

    @Test
    public void rainLayerShowsEveryStationAndItsChart() {
        FangxunBaiduMapActivity map = open("rain", 5);
        assertEquals(5, markers(map).length);
        Testing.tap(map.mMapView, at(map, 32.0415, 118.7784));
        assertEquals("新街口", info(map, R.id.tv_infowindow_name));
        assertEquals("雨量：62.0毫米", info(map, R.id.tv_infowindow_description));
        map.mMapView.findViewById(R.id.tv_water_detail).performClick();
        Intent chart = shadowOf(map).getNextStartedActivity();
        assertEquals(RainWaterDetailActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("60102", chart.getStringExtra("stcd"));
        assertEquals("rain", chart.getStringExtra("type"));
    }

    @Test
    public void reservoirShowsItsCapacityOtherStationsNone() {
        FangxunBaiduMapActivity map = open("water", 4);
        Testing.tap(map.mMapView, at(map, 31.6840, 119.0730));
        Testing.until(() -> info(map, R.id.tv_infowindow_conduct).length() > 0);
        assertEquals("库容：2376万立方米", info(map, R.id.tv_infowindow_conduct));
        Testing.tap(map.mMapView, at(map, 32.0900, 118.7330));
        assertEquals("长江下关", info(map, R.id.tv_infowindow_name));
        assertEquals(View.GONE, map.mMapView.findViewById(R.id.tv_infowindow_conduct).getVisibility());
    }

    @Test
    public void floodPointCameraPlaysWhenThePointHasOne() {
        FangxunBaiduMapActivity map = open("flood", 3);
        Testing.tap(map.mMapView, at(map, 32.0100, 118.7600));
        map.mMapView.findViewById(R.id.img_video).performClick();
        assertEquals(map.getString(R.string.err_msg_not_online), ShadowToast.getTextOfLatestToast());
        Testing.tap(map.mMapView, at(map, 32.0880, 118.7830));
        map.mMapView.findViewById(R.id.img_video).performClick();
        Intent video = shadowOf(map).getNextStartedActivity();
        assertEquals(FangxunVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("301", video.getStringExtra("id"));
    }

    @Test
    public void dangerLayerShowsSectionsAndKeyProjectCameras() {
        FangxunBaiduMapActivity map = open("danger", 3);
        Testing.tap(map.mMapView, at(map, 32.0110, 118.8230));
        assertEquals("王建国", info(map, R.id.tv_infowindow_duty));
        Testing.tap(map.mMapView, at(map, 32.0300, 118.7500));
        Testing.until(() -> shadowOf(map).peekNextStartedActivity() != null);
        assertEquals("401", shadowOf(map).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void switchingLayersKeepsOnlyTheNewOne() throws Exception {
        FangxunBaiduMapActivity map = open("blame", 2);
        Thread.sleep(1100); // the layer buttons take one click a second
        map.findViewById(R.id.rb_material).performClick();
        Testing.until(() -> markers(map).length == 2 && markers(map)[0].getPosition().latitude == 32.1070);
        assertEquals("1", map.findViewById(R.id.rb_material).getTag());
        assertEquals("0", map.findViewById(R.id.rb_blame).getTag());
    }

    @Test
    public void trafficLayerColoursRoadsAndShowsCameras() {
        FangxunBaiduMapActivity map = open("traffic", 0);
        TextView updated = map.findViewById(R.id.tv_updatetime);
        Testing.until(() -> updated.getText().length() > 0);
        long congested = map.mBaiduMap.getOverlays().stream()
                .filter(o -> o instanceof Polyline && ((Polyline) o).getColor() == map.GetRoadColor(3)).count();
        assertTrue(congested > 0);
        map.btnCamera.performClick();
        Testing.until(() -> markers(map).length == 3);
    }

    @Test
    public void mapWithoutALayerCloses() {
        FangxunBaiduMapActivity map = Testing.open(FangxunBaiduMapActivity.class, null);
        assertTrue(map.isFinishing());
    }
}
