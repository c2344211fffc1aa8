package com.ixlavik.intelligenceportal.activity.city.flight;

import static com.dalravia.Testing.until;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Flights: today's arrivals, then the departures after the switch. */
@RunWith(RobolectricTestRunner.class)
public class FlightTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    /** flight number and state of each row */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView no = row.findViewById(R.id.f_dynamic_item_01_textview);
            if (no != null) {
                rows.add(no.getText() + " " + ((TextView) row.findViewById(R.id.f_dynamic_item_07_textview)).getText());
            }
        }
        return rows;
    }

    @Test
    public void arrivalsThenDepartures() throws Exception {
        MyPages.signIn();
        FlightMainActivity main = start(FlightMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), FlightMainActivity.class));
        ListView list = main.findViewById(R.id.flight_dynamic_content_listview);
        until(() -> rows(list).size() == 4);
        assertEquals("始发站", text(main, R.id.f_dynamic_title03_textview));
        assertTrue(rows(list).toString(), rows(list).contains("FM9301 取消"));

        main.findViewById(R.id.myswitch_on_button).performClick();
        until(() -> rows(list).toString().contains("MU2801"));
        assertEquals("目的站", text(main, R.id.f_dynamic_title03_textview));
        assertTrue(rows(list).toString(), rows(list).contains("HO1252 取消"));
    }
}
