package com.dorvilix.traffic.app.activity;

import static com.dorvilix.traffic.app.activity.TrafficSearchActivityTest.next;
import static com.dorvilix.traffic.app.activity.TrafficSearchActivityTest.open;
import static com.dorvilix.traffic.app.activity.TrafficSearchActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravia.Testing;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.adapter.CommonSearchStationsAdapter;
import com.dorvilix.traffic.app.adapter.SearchLineAdapter;
import com.dorvilix.traffic.app.fragment.FragmentRankingList;
import com.dorvilix.traffic.app.model.LineNameMatch;
import com.dorvilix.traffic.app.model.RankingInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import servers.traffic.TrafficServer;

/** Trip planning and bus rating, entered from the module's start. */
@RunWith(RobolectricTestRunner.class)
public class SmartTrafficMainActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        servers.Servers.startAll();
    }

    @Rule
    public final Testing.Screens screens = new Testing.Screens(TrafficServer::reset);

    @Before
    public void nearXinjiekou() throws Exception {
        new TrafficSearchActivityTest().nearXinjiekou();
    }

    /** Plans from the start screen to the stop named end; the first plan's steps are shown. */
    static GoPlanActivity planTo(String user, String end) throws Exception {
        TrafficSearchActivity home = open(user);
        home.findViewById(R.id.bt_change_tranf).performClick();
        SmartTrafficMainActivity plan = next(home, SmartTrafficMainActivity.class);
        View go = plan.findViewById(R.id.viewPaper);
        ListView plans = go.findViewById(R.id.listviewCommonSearch);
        // the common searches are loaded first (they share the list with the plans)
        waitFor(() -> plans.getAdapter() instanceof CommonSearchStationsAdapter);
        ((EditText) go.findViewById(R.id.search_end)).setText(end);
        go.findViewById(R.id.ib_search_btn).performClick();
        // the end is matched against stops and the map provider's places; the one of its name is picked
        waitFor(() -> match(end) >= 0);
        ListView matches = matches();
        int stop = match(end);
        matches.performItemClick(matches.getAdapter().getView(stop, null, matches), stop, 0);
        go.findViewById(R.id.ib_search_btn).performClick();
        waitFor(() -> plans.getAdapter() instanceof SearchLineAdapter && plans.getAdapter().getCount() > 0);
        // the plans have room under the fields (a phone's screen, 320x470)
        assertTrue(plans.getChildCount() > 0);
        plans.performItemClick(plans.getAdapter().getView(0, null, plans), 0, 0);
        return next(plan, GoPlanActivity.class);
    }

    @Test
    public void plansATripAndShowsItsStepsAndMap() throws Exception {
        GoPlanActivity steps = planTo("u3", "夫子庙");
        ListView timeline = steps.findViewById(R.id.listview);
        assertEquals(1 + 3, timeline.getAdapter().getCount());
        steps.findViewById(R.id.map_btn).performClick();
        Intent map = shadowOf(steps).getNextStartedActivity();
        assertEquals("transf", map.getStringExtra("MapType"));
        WebMapActivity page = Testing.open(WebMapActivity.class, map);
        assertTrue(shadowOf(page.view).getLastLoadedUrl().contains("MapType=transf"));
    }

    @Test
    public void aLongWalkIsRiddenOnAPublicBike() throws Exception {
        servers.cloud.Phone.at(32.0410, 118.8230);
        GoPlanActivity steps = planTo("u6", "新街口");
        ListView timeline = steps.findViewById(R.id.listview);
        // set out, ride, walk to the stop, bus, arrive
        assertEquals(1 + 5, timeline.getAdapter().getCount());
        timeline.performItemClick(timeline, 2, 2);
        BikeDetailActivity bike = next(steps, BikeDetailActivity.class);
        waitFor(() -> bike.mBikeStep.size() == 3);
        assertEquals("从中山门租车点出发", bike.mBikeStep.getFirst().getDesc());
        assertEquals("到达明故宫租车点", bike.mBikeStep.getLast().getDesc());
    }

    @Test
    public void plansFromTheDefaultPositionByChangingLines() throws Exception {
        // the phone's default position: only 7路 stops near it
        servers.cloud.Phone.at(32.0603, 118.7969);
        GoPlanActivity steps = planTo("u15", "夫子庙步行街");
        ListView timeline = steps.findViewById(R.id.listview);
        // set out, walk to 浮桥, 7路 to 鼓楼, 3路 to 夫子庙, walk to the place
        assertEquals(1 + 4, timeline.getAdapter().getCount());
    }

    static ListView matches() {
        return ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.resultlist);
    }

    /** Where the stop or place of that name is among the matches, or -1. */
    static int match(String name) {
        ListView matches = matches();
        for (int i = 0; matches != null && matches.getAdapter() != null && i < matches.getAdapter().getCount(); i++) {
            if (name.equals(((LineNameMatch) matches.getAdapter().getItem(i)).getStatName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void emptyTripIsRefused() throws Exception {
        open("u4");
        SmartTrafficMainActivity plan = Testing.open(SmartTrafficMainActivity.class, null);
        View go = plan.findViewById(R.id.viewPaper);
        ((EditText) go.findViewById(R.id.search_begin)).setText("");
        go.findViewById(R.id.ib_search_btn).performClick();
        assertEquals(0, ((ListView) go.findViewById(R.id.listviewCommonSearch)).getCount());
    }

    @Test
    public void theLinesTabShowsTheLineBrowser() throws Exception {
        open("u17");
        SmartTrafficMainActivity plan = Testing.open(SmartTrafficMainActivity.class, null);
        ViewPager pages = plan.findViewById(R.id.viewPaper);
        // the first tab's trip planning shows first
        assertEquals(0, pages.getCurrentItem());
        plan.findViewById(R.id.button_two).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertTrue(pages.findViewById(R.id.search_et).isShown());
    }

    @Test
    public void ridersRateTheirBus() throws Exception {
        open("u5");
        Intent intent = new Intent().putExtra("lineId", "L1").putExtra("direct", "0").putExtra("equId", "B101").putExtra("dis", 300);
        NewLineDetailActivity bus = Testing.open(NewLineDetailActivity.class, intent);
        TextView name = bus.findViewById(R.id.txt_line_name);
        waitFor(() -> "1路".contentEquals(name.getText()) && bus.findViewById(R.id.btn_have_seat).isEnabled());
        bus.findViewById(R.id.btn_have_seat).performClick();
        waitFor(() -> bus.findViewById(R.id.tv_add_score).getVisibility() == View.VISIBLE);
        // a signed-in rider is not told to sign in
        assertFalse(bus.findViewById(R.id.tv_login_must).isShown());

        // the bus's riders ranked by their ratings (a fragment nothing hosts yet)
        FragmentActivity host = Testing.open(FragmentActivity.class, null);
        Bundle args = new Bundle();
        args.putString("lineId", "L1");
        args.putString("equId", "B101");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FragmentRankingList.newInstance(args)).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView ranking = host.findViewById(R.id.list_ranking);
        waitFor(() -> ranking.getAdapter() != null && ranking.getAdapter().getCount() == 1);
        assertEquals("u5", ((RankingInfo) ranking.getAdapter().getItem(0)).getUserName());
    }
}
