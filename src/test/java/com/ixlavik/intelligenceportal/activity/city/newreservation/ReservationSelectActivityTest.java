package com.ixlavik.intelligenceportal.activity.city.newreservation;

import static com.dalravia.Testing.until;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.click;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.filledList;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.next;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.texts;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.type;
import static com.ixlavik.intelligenceportal.activity.city.newreservation.Booking.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.city.newreservation.search.ReservationSearchActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.search.ReservationSearchdetailActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The booking hub from the city grid's start: tables, recommended doctors, hospitals, departments, search. */
@RunWith(RobolectricTestRunner.class)
public class ReservationSelectActivityTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Test
    public void waitingScreenFillsTheTablesThenTheHubShowsRecommendedDoctors() throws Exception {
        ReservationSelectActivity hub = Booking.openHub();
        ListView doctors = filledList(hub, R.id.famousdoclist, 3);
        assertEquals("张建国,陈晓东,赵立新", texts(doctors, R.id.doctor_name));
    }

    @Test
    public void hospitalThenDepartmentShowsItsNumbersAndDoctors() throws Exception {
        ReservationSelectActivity hub = Booking.openHub();
        click(hub, R.id.tab_depart);
        assertEquals("请先选医院", ShadowToast.getTextOfLatestToast());
        click(hub, R.id.tab_hospital);
        ListView hospitals = filledList(hub, R.id.hosnamelist, 4);
        assertEquals("南京市第一医院,鼓楼医院,南京市儿童医院,高淳人民医院", texts(hospitals, R.id.textname));
        shadowOf(hospitals).performItemClick(0);

        ListView types = filledList(hub, R.id.departtypelist, 2);
        assertEquals("内科,外科", texts(types, R.id.nametext));
        ListView departs = filledList(hub, R.id.departlist, 2);
        assertEquals("心血管内科,消化内科", texts(departs, R.id.textname));
        shadowOf(departs).performItemClick(0);

        LinearLayout general = view(hub, R.id.clinic_content);
        until(() -> general.getChildCount() == 2);
        ListView doctors = filledList(hub, R.id.doclist, 2);
        assertEquals("张建国,刘敏", texts(doctors, R.id.doctor_name));
    }

    @Test
    public void nearbyListsTheClosestHospitalsFirst() throws Exception {
        ReservationSelectActivity hub = Booking.openHub();
        until(() -> ReservationUtil.getCurLocation() != null);
        click(hub, R.id.tab_hospital);
        ListView types = filledList(hub, R.id.hostypelist, 2);
        assertEquals("全部,附近", texts(types, R.id.nametext));
        shadowOf(types).performItemClick(1);
        ListView hospitals = (ListView) hub.findViewById(R.id.hosnamelist);
        until(() -> texts(hospitals, R.id.textname).startsWith("鼓楼医院"));
        assertEquals("鼓楼医院,南京市儿童医院,南京市第一医院,高淳人民医院", texts(hospitals, R.id.textname));
        assertTrue(texts(hospitals, R.id.textdistance).startsWith("1."));
    }

    @Test
    public void searchFindsDoctorsAndHospitals() throws Exception {
        ReservationSelectActivity hub = Booking.openHub();
        click(hub, R.id.btn_right);
        ReservationSearchActivity search = next(hub, ReservationSearchActivity.class);
        type(search, R.id.editInput, "a");
        click(search, R.id.textSearch);
        assertEquals("请至少输入一个中文或者两个英文", ShadowToast.getTextOfLatestToast());
        type(search, R.id.editInput, "鼓楼");
        click(search, R.id.textSearch);

        ReservationSearchdetailActivity found = next(search, ReservationSearchdetailActivity.class);
        until(() -> found.findViewById(R.id.linearNothing).getVisibility() == View.VISIBLE);
        click(found, R.id.linear_hospital);
        ListView list = (ListView) found.findViewById(R.id.listView);
        until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        assertEquals("鼓楼医院", texts(list, R.id.textHospital));
        assertEquals("三级甲等", texts(list, R.id.textHospitalLevel));
        shadowOf(list).performItemClick(0);

        ReservationSelectActivity chosen = next(found, ReservationSelectActivity.class);
        ListView departs = filledList(chosen, R.id.departlist, 1);
        assertEquals("神经内科", texts(departs, R.id.textname));
    }
}
