package com.dorvilix.traffic.app.fragment;

import static com.dorvilix.traffic.app.activity.TrafficSearchActivityTest.lastToast;
import static com.dorvilix.traffic.app.activity.TrafficSearchActivityTest.nearestStop;
import static com.dorvilix.traffic.app.activity.TrafficSearchActivityTest.next;
import static com.dorvilix.traffic.app.activity.TrafficSearchActivityTest.open;
import static com.dorvilix.traffic.app.activity.TrafficSearchActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravia.Testing;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.activity.AddStationActivity;
import com.dorvilix.traffic.app.activity.FavoritesActivity;
import com.dorvilix.traffic.app.activity.GoPlanActivity;
import com.dorvilix.traffic.app.activity.LineDetailActivity;
import com.dorvilix.traffic.app.activity.LocStationActivity;
import com.dorvilix.traffic.app.activity.ModifyStationActivity;
import com.dorvilix.traffic.app.activity.RouteSearchPoiDialog;
import com.dorvilix.traffic.app.activity.TrafficSearchActivityTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import servers.traffic.TrafficServer;

/** FavoritesActivity (nothing opens it): the favourites page, and the older home as its second page with the line screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class BlankFragmentTest {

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

    static BlankFragment home(String userId) throws Exception {
        open(userId);
        FavoritesActivity favorites = Testing.open(FavoritesActivity.class, new Intent().putExtras(new Bundle()));
        favorites.findViewById(R.id.radioBtn_right).performClick();
        BlankFragment home = (BlankFragment) favorites.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        waitFor(() -> !home.nearLines.isEmpty());
        return home;
    }

    /** Opens the line detail of the first line of the grid, up direction. */
    static LineDetailActivity lineDetail(BlankFragment home, GridView grid, int position) {
        grid.performItemClick(grid, position, position);
        home.IntentpopupWindow.getContentView().findViewById(R.id.line_lay1).performClick();
        return next(home.getActivity(), LineDetailActivity.class);
    }

    static View row(ListView list, int stop) {
        return list.getAdapter().getView(stop + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void favouritesPageListsTheBuiltInUsersStops() throws Exception {
        BlankFragment home = home("u11");
        ListView favourites = home.getActivity().findViewById(R.id.list_favorites);
        waitFor(() -> favourites.getAdapter().getCount() == 1);
    }

    @Test
    public void nearLineShowsItsStopsAndBuses() throws Exception {
        BlankFragment home = home("u7");
        assertEquals(2, home.nearLines.size());
        // the grid's first row is its header; the near lines follow
        LineDetailActivity line = lineDetail(home, (GridView) home.getView().findViewById(R.id.gridview), 4);
        ListView stations = line.findViewById(R.id.listview);
        waitFor(() -> stations.getAdapter().getCount() > 1);
        boolean bus = false, passed = false;
        for (int i = 0; i < stations.getAdapter().getCount() - 1; i++) {
            String text = ((TextView) row(stations, i).findViewById(R.id.station_car)).getText().toString();
            bus |= text.startsWith("距您约");
            // a bus past the rider's stop (新街口) is not shown as coming
            assertTrue(text, !passed || text.isEmpty());
            passed |= "新街口".contentEquals(((TextView) row(stations, i).findViewById(R.id.station_name)).getText());
        }
        assertTrue(bus);
        // the viewed line becomes a common line
        home.getView().findViewById(R.id.flush_near_line_type).performClick();
        waitFor(() -> ((android.view.ViewGroup) home.getView().findViewById(R.id.linearLayoutMenu)).getChildCount() == 1);
    }

    @Test
    public void aBusAtTheRidersStopIsNearOnTheStopAndTheLine() throws Exception {
        // 1路's first bus stands at 新街口, the stop nearest the rider
        ListView stop = nearestStop("u16").findViewById(R.id.list_stations);
        waitFor(() -> stop.getAdapter().getCount() > 1 && ((TextView) row(stop, 0).findViewById(R.id.txt_item_desc)).length() > 0);
        assertEquals("距我约0米", ((TextView) row(stop, 0).findViewById(R.id.txt_item_desc)).getText().toString());

        BlankFragment home = home("u16");
        ListView line = lineDetail(home, (GridView) home.getView().findViewById(R.id.gridview), 4).findViewById(R.id.listview);
        waitFor(() -> line.getAdapter().getCount() > 1);
        assertEquals("距您约0米", ((TextView) row(line, 0).findViewById(R.id.station_car)).getText().toString());
    }

    @Test
    public void chooseWhereAStopIs() throws Exception {
        BlankFragment home = home("u8");
        LineDetailActivity line = lineDetail(home, (GridView) home.getView().findViewById(R.id.gridview), 4);
        ListView stations = line.findViewById(R.id.listview);
        waitFor(() -> stations.getAdapter().getCount() > 1);
        row(stations, 0).findViewById(R.id.slect_loc).performClick();
        LocStationActivity loc = next(line, LocStationActivity.class);
        waitFor(() -> loc.findViewById(R.id.line_lay2).getVisibility() == View.VISIBLE);

        // a name may not be emptied
        ((EditText) loc.findViewById(R.id.line_name1)).setText("");
        loc.findViewById(R.id.btn_modify1).performClick();
        waitFor(() -> ShadowToast.showedToast("请填写站点名称"));

        loc.findViewById(R.id.btn_select2).performClick();
        waitFor(() -> ShadowToast.showedToast("已选择对应站点"));
        waitFor(() -> "已选择".contentEquals(((TextView) loc.findViewById(R.id.loc_flag2)).getText()));
        loc.findViewById(R.id.btn_submit2).performClick();
        waitFor(() -> ShadowToast.showedToast("站点位置已提交"));
        ((EditText) loc.findViewById(R.id.line_name2)).setText("新街口东");
        loc.findViewById(R.id.btn_modify2).performClick();
        waitFor(() -> ShadowToast.showedToast("站点名称已修改"));
        loc.findViewById(R.id.left_btn).performClick();
        waitFor(() -> ((TextView) row(stations, 0).findViewById(R.id.remark)).getText().toString().startsWith("(已选择对应站点"));

        // 明故宫 is too far from the rider to be moved here
        row(stations, 3).findViewById(R.id.slect_loc).performClick();
        LocStationActivity far = next(line, LocStationActivity.class);
        waitFor(() -> far.findViewById(R.id.line_lay1).getVisibility() == View.VISIBLE);
        far.findViewById(R.id.btn_submit1).performClick();
        waitFor(() -> ShadowToast.showedToast("您离该站点太远，不能提交位置"));
    }

    @Test
    public void searchALineAndCorrectItsStops() throws Exception {
        BlankFragment home = home("u9");
        home.searchEt.setText("5路");
        home.getView().findViewById(R.id.search_btn).performClick();
        waitFor(() -> home.searchLines.size() == 1);
        LineDetailActivity line = lineDetail(home, (GridView) home.getView().findViewById(R.id.gridview), 0);
        ListView stations = line.findViewById(R.id.listview);
        waitFor(() -> stations.getAdapter().getCount() == 1 + 3);

        row(stations, 0).findViewById(R.id.time_line_flag).performClick();
        ModifyStationActivity modify = next(line, ModifyStationActivity.class);
        modify.findViewById(R.id.btn_add_next).performClick();
        AddStationActivity add = next(modify, AddStationActivity.class);
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写站点名称", String.valueOf(lastToast()));
        ((EditText) add.findViewById(R.id.stat_name)).setText("清凉山");
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "站点已添加".equals(String.valueOf(lastToast())));
        waitFor(() -> stations.getAdapter().getCount() == 1 + 4);
        assertEquals("清凉山", ((TextView) row(stations, 1).findViewById(R.id.station_name)).getText().toString());

        row(stations, 1).findViewById(R.id.time_line_flag).performClick();
        ModifyStationActivity delete = next(line, ModifyStationActivity.class);
        delete.findViewById(R.id.btn_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "站点已删除".equals(String.valueOf(lastToast())));
        waitFor(() -> stations.getAdapter().getCount() == 1 + 3);
    }

    static void pick(String name) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RouteSearchPoiDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.ListView_nav_search_list_poi);
        int i = 0;
        while (!name.equals(((Map<?, ?>) places.getAdapter().getItem(i)).get("name"))) {
            i++;
        }
        places.performItemClick(places, i, i);
    }

    @Test
    public void plansATripByBusCarAndBike() throws Exception {
        BlankFragment home = home("u10");
        home.etSearchBegin.setText("新街口");
        home.etSearchEnd.setText("夫子庙");
        home.getView().findViewById(R.id.ib_search_btn).performClick();
        pick("新街口");
        pick("夫子庙");
        waitFor(() -> !home.searchGoWhereLines.isEmpty());
        assertEquals(1, home.searchGoWhereLinesDrive.size());
        assertEquals(1, home.searchGoWhereLinesBike.size());
        ListView searches = home.getView().findViewById(R.id.listviewCommonSearch);
        assertEquals(1 + 1, searches.getAdapter().getCount());

        ListView bus = home.getView().findViewById(R.id.bus_list);
        bus.performItemClick(bus, 1, 1);
        GoPlanActivity plan = next(home.getActivity(), GoPlanActivity.class);
        assertEquals(1 + 3, ((ListView) plan.findViewById(R.id.listview)).getAdapter().getCount());

        // the kept search is cleared once confirmed
        ((View) searches.getParent()).findViewById(R.id.delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> searches.getAdapter().getCount() == 1);
        assertEquals("清空成功", String.valueOf(lastToast()));
    }
}
