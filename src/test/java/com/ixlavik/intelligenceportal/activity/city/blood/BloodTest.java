package com.ixlavik.intelligenceportal.activity.city.blood;

import static com.dalravia.Testing.tap;
import static com.ixlavik.intelligenceportal.activity.city.CityTesting.waitFor;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.follow;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.rows;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Blood donation: stock and the banks short of blood, the donation points on the map, my donations. */
@RunWith(RobolectricTestRunner.class)
public class BloodTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    /** the fragment of a page of the pager */
    static Fragment page(BloodRecordMainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    @Test
    public void stockPointsAndMyDonations() throws Exception {
        MyPages.signIn();
        BloodRecordMainActivity main = start(BloodRecordMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), BloodRecordMainActivity.class));
        ListView banks = main.findViewById(R.id.listagency);
        waitFor(() -> rows(banks) == 2);
        assertEquals("紧缺", text(main, R.id.text_AB_status));
        assertEquals("偏低", text(main, R.id.text_B_status));
        assertEquals("正常", text(main, R.id.text_O_status));

        // a bank's notes open the notes page the server named
        View first = banks.getAdapter().getView(0, null, banks);
        first.findViewById(R.id.relate_matters).performClick();
        BloodMattersActivity matters = follow(main, BloodMattersActivity.class);
        assertEquals("https://blood.example.org/notes.html", shadowOf((WebView) matters.findViewById(R.id.blood_matters)).getLastLoadedUrl());

        // the donation points, one marker each; tapping one shows its place
        main.findViewById(R.id.linear_pointer).performClick();
        BloodPointerFragement points = (BloodPointerFragement) page(main, 1);
        waitFor(() -> points.mMarkerA != null && points.mMarkerA.length == 3);
        tap((MapView) points.getView().findViewById(R.id.bmapsview), points.mMarkerA[1]);
        waitFor(() -> points.mInfoWindow != null);

        // my donations, found by my name and id number
        main.findViewById(R.id.linear_record).performClick();
        waitFor(() -> page(main, 2).getView() != null);
        View records = page(main, 2).getView();
        waitFor(() -> rows((ListView) records.findViewById(R.id.listRecord)) == 3);
        assertEquals("A型", ((android.widget.TextView) records.findViewById(R.id.textBloodType)).getText().toString());
    }
}
