package com.dalravia.fangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.dalravia.Testing;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servers.dalravia.FloodRoadServer;

/** Live road status, opened by the portal by class name with the user's id. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final Testing.Screens screens = new Testing.Screens(FloodRoadServer::reset);

    @BeforeClass
    public static void servers() throws Exception {
        servers.Servers.startAll();
    }

    private static MainActivity open(String userId) {
        Intent intent = FangxunLoginActivityTest.portalIntent("com.dalravia.fangxun.MainActivity");
        intent.putExtra("userId", userId);
        MainActivity main = Testing.open(MainActivity.class, intent);
        TextView updated = main.findViewById(R.id.tv_updatetime);
        Testing.until(() -> updated.getText().length() > 0);
        return main;
    }

    private static int roads(BaiduMap map, int color) {
        int count = 0;
        for (Overlay overlay : map.getOverlays()) {
            count += overlay instanceof Polyline && ((Polyline) overlay).getColor() == color ? 1 : 0;
        }
        return count;
    }

    @Test
    public void roadsAreColouredByTheirLatestStatus() {
        MainActivity main = open("u1001");
        assertEquals("2024-07-05 08:05", main.tvUpdateTime.getText().toString());
        // all 16 sections show at zoom 14; 6 of them are congested at 08:05
        assertEquals(6, roads(main.mBaiduMap, main.GetRoadColor(3)));
        assertEquals(0, roads(main.mBaiduMap, main.GetRoadColor(0)));
    }

    @Test
    public void roadNameModeSnapsToTheNearestRoadAndOpensItsDetail() {
        MainActivity main = open("u1001");
        int reports = FloodRoadServer.dayReports("ShowRoadName");
        main.btnAnchor.performClick();
        Testing.until(() -> FloodRoadServer.dayReports("ShowRoadName") == reports + 1);
        Testing.until(() -> main.lyDetail.getVisibility() == View.VISIBLE && main.tvRoadName.getText().length() > 0);
        main.findViewById(R.id.lyShowMore).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(main.tvRoadName.getText().toString(), detail.getStringExtra("roadname"));
        assertEquals("2024-07-05 08:05", detail.getStringExtra("recordtime"));
    }

    @Test
    public void cameraMarkerOpensItsVideo() {
        MainActivity main = open("u1001");
        main.btnCamera.performClick();
        Testing.until(() -> main.m_CameraList != null && main.mBaiduMap.getOverlays().stream().anyMatch(o -> o instanceof Marker));
        Marker camera = (Marker) main.mBaiduMap.getOverlays().stream().filter(o -> o instanceof Marker).findFirst().get();
        Testing.tap(main.mMapView, camera);
        Testing.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(camera.getExtraInfo().getString("id"), video.getStringExtra("id"));
    }

    @Test
    public void commonVideosListTheUsersCamerasAndPlayOnlyOnlineOnes() {
        MainActivity main = open("u1001");
        main.btnCommon.performClick();
        ListView list = main.commonDialog.getListView();
        Testing.until(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        assertEquals("该视频不能播放!", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 0, 0);
        Testing.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("101", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void commonVideosNeedALogin() {
        MainActivity main = open("");
        main.btnCommon.performClick();
        assertEquals(main.getString(R.string.err_msg_get_camera_detail_out), ShadowToast.getTextOfLatestToast());
        assertFalse(main.btnCommon.isChecked());
    }

    @Test
    public void locateCentresTheMapOnTheDevice() {
        MainActivity main = open("u1001");
        main.findViewById(R.id.iv_location).performClick();
        Testing.until(() -> main.mBaiduMap.getMapStatus().target.latitude == 32.0603);
        assertTrue(main.m_isFollowMoveMap);
        main.findViewById(R.id.btn_left).performClick();
        assertTrue(main.isFinishing());
    }
}
