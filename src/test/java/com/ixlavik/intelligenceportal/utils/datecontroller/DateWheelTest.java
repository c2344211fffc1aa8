package com.ixlavik.intelligenceportal.utils.datecontroller;

import static org.junit.Assert.assertEquals;


import com.ixlavik.intelligenceportal.AccountScreens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The date pickers keep the day inside the month the year and month wheels show. */
@RunWith(RobolectricTestRunner.class)
public class DateWheelTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Test
    public void dayFollowsMonthAndLeapYear() {
        DateDialogNew picker = new DateDialogNew(RuntimeEnvironment.getApplication());
        picker.setDate("2024-01-31");
        picker.monthWheel.setCurrentItem(1);
        assertEquals("2024-02-29", picker.getDate());
        picker.yearWheel.setCurrentItem(2023 - 1900);
        assertEquals("2023-02-28", picker.getDate());
        picker.yearWheel.setCurrentItem(2000 - 1900);
        picker.dayWheel.setCurrentItem(28);
        assertEquals("2000-02-29", picker.getDate());
    }

    @Test
    public void thirtyDayMonthTakesItsLastDay() {
        DateDialog picker = new DateDialog(RuntimeEnvironment.getApplication());
        picker.setDate("2023-03-31");
        picker.monthWheel.setCurrentItem(3);
        assertEquals("2023-04-30", picker.getDate());
    }
}
