package com.ixlavik.intelligenceportal_demo;

import static com.dalravia.Testing.until;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.my.MyPages;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city channels as the home page opens them: each module cell starts its screen. */
@RunWith(RobolectricTestRunner.class)
public class CityGridTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    /** The screens the cells of a channel start, in the order of the cells. */
    static List<String> opened(String channel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMoreActivity.class).putExtra("moduelFlag", channel);
        NewMoreActivity more = start(NewMoreActivity.class, intent);
        ListView list = more.findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.moreListView);
        until(() -> IpApplication.moduleMap.containsKey("cs120") && list.getAdapter().getCount() > 0);
        GridView grid = (GridView) list.getAdapter().getView(0, null, list).findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.newGridView);
        List<String> screens = new ArrayList<String>();
        int cells = ((com.ixlavik.intelligenceportal_demo.adapter.CityGroupAdapter) list.getAdapter()).groups.get(0).getItems().size();
        for (int i = 0; i < cells; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(more).getNextStartedActivity();
            screens.add(next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return screens;
    }

    @Test
    public void eachChannelOpensItsServices() throws Exception {
        MyPages.signIn();
        assertEquals("[CHMainActivity, ReservationWaitingActivity, BloodRecordMainActivity, DocReportTipActivity, MedicineMainActivity, EmergencyTreatmentActivity]",
                opened("4").toString());
        assertEquals("[FangxunLoginActivity, IdQueryActivity, QuerySameNameActivity]", opened("6").toString());
        assertEquals("[TrafficSearchActivity, MainActivity, FlightMainActivity, CityPublicBikeActivity, SwipeMainActivity]",
                opened("1").toString());
        assertEquals("[GynjTabActivity, NJZXWebActivity, SiteMonitorHelpActivity]", opened("2").toString());
    }

    /** The sheet opened with no channel shows each category under its title before the menu's reply comes. */
    @Test
    public void sheetWithoutChannelTitlesItsCategories() throws Exception {
        MyPages.signIn();
        start(NewMoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewMoreActivity.class));
        until(() -> IpApplication.moduleMap.containsKey("cs120"));
        NewMoreActivity more = Robolectric.buildActivity(NewMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMoreActivity.class)).create().get();
        ListView list = more.findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.moreListView);
        View traffic = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, traffic.findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.textTitle).getVisibility());
    }
}
