package com.dalravia.fangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalravia.Testing;
import com.dalravia.utils.THGlobal;
import com.dalravia.view.THSwipeRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.dalravia.FloodRoadServer;

@RunWith(RobolectricTestRunner.class)
public class FangxunLoginActivityTest {

    @Rule
    public final Testing.Screens screens = new Testing.Screens(FloodRoadServer::reset);

    @BeforeClass
    public static void servers() throws Exception {
        servers.Servers.startAll();
    }

    static Intent portalIntent(String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), className));
        intent.putExtra("userId", "u1001");
        intent.putExtra("token", "t");
        return intent;
    }

    @Test
    public void homeShowsTheSummaryTilesOfTheServer() {
        Activity home = Testing.open(FangxunLoginActivity.class, portalIntent("com.dalravia.fangxun.FangxunLoginActivity"));
        TextView rainStations = home.findViewById(R.id.tv_dalravia_rain_num);
        Testing.until(() -> rainStations.getText().length() > 0);
        assertEquals("5", rainStations.getText().toString());
        // rain: one station over 100 mm; water: two stations over their warning level; two points with water
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_dalravia_rain_large)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_dalravia_water_warning)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.tv_dalravia_flood_ol)).getText().toString());
        assertEquals(THGlobal.WATER_SERVER + "/NJSWAPI/shuiwu/weather",
                shadowOf((WebView) home.findViewById(R.id.wb_weather)).getLastLoadedUrl());
    }

    @Test
    public void pullingTheHomeDownReloadsIt() {
        Activity home = Testing.open(FangxunLoginActivity.class, portalIntent("com.dalravia.fangxun.FangxunLoginActivity"));
        THSwipeRefreshLayout refresh = home.findViewById(R.id.refresh_root);
        TextView rainStations = home.findViewById(R.id.tv_dalravia_rain_num);
        Testing.until(() -> rainStations.getText().length() > 0);
        rainStations.setText("");
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 300, 0));
        assertTrue(refresh.isRefreshing());
        Testing.until(() -> !refresh.isRefreshing());
        assertEquals("5", rainStations.getText().toString());
    }

    @Test
    public void rainTileOpensTheRainPageAfterProbingIt() {
        Activity home = Testing.open(FangxunLoginActivity.class, portalIntent("com.dalravia.fangxun.FangxunLoginActivity"));
        home.findViewById(R.id.ll_dalravia_home_rain).performClick();
        Testing.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(DalraviaWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("rain", page.getStringExtra("type"));
        assertTrue(page.getStringExtra("url").endsWith("/NJSWAPI/shuiwu/rain"));
    }
}
