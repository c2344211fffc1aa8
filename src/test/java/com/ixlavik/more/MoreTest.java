package com.ixlavik.more;

import static com.ixlavik.intelligenceportal.activity.city.CityTesting.waitFor;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All services: editing "my apps" adds modules from a channel, removes them, and keeps the list. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void myAppsAreAddedRemovedAndKept() throws Exception {
        MyPages.signIn();
        IpApplication.getInstance().setSPData("more_my", "");
        SyncManager.getInstance().refreshModules();
        waitFor(() -> IpApplication.moduleMap.containsKey("cs120"));
        MoreActivity more = start(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        ListView list = more.findViewById(R.id.moreListView);
        MoreAdapter adapter = (MoreAdapter) list.getAdapter();
        waitFor(() -> adapter.getCategories().get(4).getItems().size() == 6);

        more.findViewById(R.id.textManger).performClick();
        GridView mine = list.getAdapter().getView(0, null, list).findViewById(R.id.newDragGridView);
        GridView health = list.getAdapter().getView(4, null, list).findViewById(R.id.newGridView);
        tap(health, 0);
        tap(health, 2);
        tap(health, 0);
        assertEquals(2, adapter.getCategories().get(0).getItems().size());
        tap(mine, 0);
        more.findViewById(R.id.textManger).performClick();
        assertEquals("csxxue", IpApplication.getInstance().getSPData("more_my"));

        // the saved apps come back to a phone that keeps none
        IpApplication.getInstance().setSPData("more_my", "");
        MoreActivity again = start(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class));
        waitFor(() -> "csxxue".equals(IpApplication.getInstance().getSPData("more_my")));
        MoreAdapter shown = (MoreAdapter) ((ListView) again.findViewById(R.id.moreListView)).getAdapter();
        assertEquals(1, shown.getCategories().get(0).getItems().size());
    }
}
