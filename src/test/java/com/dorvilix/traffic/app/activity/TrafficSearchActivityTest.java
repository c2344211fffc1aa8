package com.dorvilix.traffic.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravia.Testing;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.api.StGsonConverter;
import com.dorvilix.traffic.app.model.LineStatRealInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import retrofit.mime.TypedString;

import servers.traffic.TrafficServer;

/** The smart-traffic module as the portal opens it, against the stand-in traffic server. */
@RunWith(RobolectricTestRunner.class)
public class TrafficSearchActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        servers.Servers.startAll();
    }

    @Rule
    public final Testing.Screens screens = new Testing.Screens(TrafficServer::reset);

    @Before
    public void nearXinjiekou() throws Exception {
        servers.cloud.Phone.at(32.0417, 118.7841);
    }

    /** Runs the main looper (where server answers are delivered) until the condition holds, for up to 30 s:
        the app's requests queue one after another, and one may wait out its 20 s timeout. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static TrafficSearchActivity open(String userId) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.dorvilix.traffic.app.activity.TrafficSearchActivity");
        intent.putExtra("userId", userId);
        intent.putExtra("userName", "张三");
        intent.putExtra("serialNo", "13900000001");
        intent.putExtra("token", "t");
        return Testing.open(TrafficSearchActivity.class, intent);
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Testing.open(type, started);
    }

    @Test
    public void startShowsNearStopsAndSearchesByName() throws Exception {
        TrafficSearchActivity activity = open("u1");
        TextView count = activity.findViewById(R.id.txt_line_count);
        ListView list = activity.findViewById(R.id.listView_search);
        waitFor(() -> list.getCount() > 0);
        assertEquals(String.valueOf(list.getCount()), count.getText().toString());

        ((EditText) activity.findViewById(R.id.edit_search)).setText("鼓楼");
        activity.findViewById(R.id.btn_from_line).performClick();
        waitFor(() -> count.getText().toString().equals("2"));

        ((EditText) activity.findViewById(R.id.edit_search)).setText("火星");
        activity.findViewById(R.id.btn_from_line).performClick();
        waitFor(() -> count.getText().toString().equals("0"));
    }

    /** Opens the stop screen of the home's first near stop, the one nearest the rider. */
    public static StationDetailActivity nearestStop(String userId) throws Exception {
        TrafficSearchActivity home = open(userId);
        ListView list = home.findViewById(R.id.listView_search);
        waitFor(() -> list.getCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return next(home, StationDetailActivity.class);
    }

    @Test
    public void stationDetailShowsArrivalsAndCollects() throws Exception {
        StationDetailActivity detail = nearestStop("u2");
        ListView stations = detail.findViewById(R.id.list_stations);
        waitFor(() -> stations.getAdapter().getCount() > 1);
        assertTrue(detail.txt_now_count.getText().length() > 0);
        // The saved state's answer shows one of the two buttons; a late answer would undo the collect.
        waitFor(() -> detail.btn_has_collect.getVisibility() != detail.btn_no_collect.getVisibility());

        detail.btn_no_collect.performClick();
        waitFor(() -> "收藏线路成功！".equals(String.valueOf(lastToast())));
        assertEquals(View.VISIBLE, detail.btn_has_collect.getVisibility());

        CollectActivity collect = Testing.open(CollectActivity.class, null);
        ListView collected = ((com.external.android.pullrefresh.PullToRefreshListView) collect.findViewById(R.id.pull_list)).getRefreshableView();
        waitFor(() -> collected.getAdapter().getCount() == 1);
    }

    @Test
    public void guestCollectGoesToLogin() throws Exception {
        TrafficSearchActivity home = open("0000");
        home.findViewById(R.id.bt_collect).performClick();
        assertEquals("com.ixlavik.intelligenceportal.activity.login.LoginActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherHomesMenuOpensTripPlanning() throws Exception {
        open("u12");
        TrafficSearchActivity3 other = Testing.open(TrafficSearchActivity3.class, null);
        other.findViewById(R.id.btn_overflow).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // no stop seen yet: nothing to board
        assertEquals(View.GONE, menu.findViewById(R.id.tv_score).getVisibility());
        menu.findViewById(R.id.tv_change_line).performClick();
        next(other, SmartTrafficMainActivity.class);
    }

    /** A boarding query answered without data (no "data" in the reply) closes the wait and returns silently, on both homes. */
    @Test
    public void boardingAnswerWithoutDataReturnsSilently() throws Exception {
        LineStatRealInfo none = (LineStatRealInfo) new StGsonConverter()
                .fromBody(new TypedString("{\"status\":\"1\",\"code\":\"1\",\"msg\":\"\"}"), LineStatRealInfo.class);
        new TrafficSearchActivity.OnBusLineStatCallback(open("u18")).success(none, null);
        new TrafficSearchActivity3.OnBusLineStatCallback(Testing.open(TrafficSearchActivity3.class, null)).success(none, null);
        assertEquals(null, lastToast());
    }

    @Test
    public void busMapPageOfALineAtAStop() {
        open("u13");
        Intent intent = new Intent().putExtra("lineId", "L1").putExtra("direct", "0").putExtra("statId", "S01");
        ShowMapActivity map = Testing.open(ShowMapActivity.class, intent);
        assertTrue(shadowOf((WebView) map.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith("/st/gd_bus_detail.jsp?lineId=L1&direct=0&statId=S01&curLon=118.7841&curLat=32.0417"));
    }

    @Test
    public void rankingScreensBusMapPage() {
        open("u14");
        Intent intent = new Intent().putExtra("lineId", "L3").putExtra("direct", "99");
        RankingActivity ranking = Testing.open(RankingActivity.class, intent);
        assertTrue(shadowOf((WebView) ranking.findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith("/st/gd_bus_detail.jsp?lineId=L3&direct=99&curLon=118.7841&curLat=32.0417"));
    }

    public static CharSequence lastToast() {
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
    }
}
