package com.ixlavik.intelligenceportal.activity.my.calendar;

import static com.ixlavik.intelligenceportal.activity.my.MyPages.follow;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.rows;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.start;
import static com.ixlavik.intelligenceportal.activity.my.MyPages.text;
import static com.dalravia.Testing.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal.utils.datecontroller.TimeDialog;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The calendar: the month with today's tasks, public events and this day in history; a new task whose reminder rings. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    @Before
    public void signIn() throws Exception {
        MyPages.signIn();
    }

    static CalendarActivity month() {
        CalendarActivity month = start(CalendarActivity.class, new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class));
        ListView list = month.findViewById(R.id.listview_activityinfo);
        until(() -> rows(list) == 1);
        return month;
    }

    static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void todaysTaskPublicEventsAndThisDayInHistory() {
        CalendarActivity month = month();
        ListView list = month.findViewById(R.id.listview_activityinfo);
        assertEquals("到市民中心办理公积金提取", cell(list, 0, R.id.text_content));
        month.findViewById(R.id.linear_publicactivity).performClick();
        until(() -> rows(list) == 1 && "市图书馆读书月".equals(cell(list, 0, R.id.text_content)));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        until(() -> shadowOf(month).peekNextStartedActivity() != null);
        CommActivity event = follow(month, CommActivity.class);
        assertEquals("市图书馆一楼大厅", text(event, R.id.text_comaddress));
        month.findViewById(R.id.linear_historytoday).performClick();
        until(() -> rows(list) == 2);
    }

    @Test
    public void afterTodayTheNextFlipShowsTheNextMonth() {
        CalendarActivity month = month();
        String today = text(month, R.id.text_curdate);
        month.findViewById(R.id.btn_calendar_right).performClick();
        String next = text(month, R.id.text_curdate);
        // the flip's two slide animations end (Robolectric runs no view animation)
        month.animationListener.onAnimationEnd(null);
        month.animationListener.onAnimationEnd(null);
        month.findViewById(R.id.text_today).performClick();
        assertEquals(today, text(month, R.id.text_curdate));
        month.findViewById(R.id.btn_calendar_right).performClick();
        assertEquals(next, text(month, R.id.text_curdate));
    }

    /** A new task at the time (today) with the reminder kind (index in the list), saved from the month page. */
    static CalendarEditActivity newTask(CalendarActivity month, String content, String hhmm, int remind) {
        month.findViewById(R.id.btn_plus).performClick();
        CalendarEditActivity edit = follow(month, CalendarEditActivity.class);
        ((EditText) edit.findViewById(R.id.edit_content)).setText(content);
        edit.findViewById(R.id.linear_time).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((TimeDialog) time.findViewById(R.id.timeDialog)).setTime(hhmm);
        time.findViewById(R.id.left_btn).performClick();
        edit.findViewById(R.id.linear_newremind).performClick();
        ListView kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.registertype);
        kinds.performItemClick(kinds.getAdapter().getView(remind, null, kinds), remind, remind);
        return edit;
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void aNewTaskIsSavedAndItsReminderRings() throws Exception {
        CalendarEditActivity edit = newTask(month(), "去社区医院体检", "23:59", 1);
        assertEquals("准时提醒", text(edit, R.id.text_newremind));
        edit.findViewById(R.id.btn_save).performClick();
        until(edit::isFinishing);

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(today + " 23:59:00").getTime(), alarm.getTriggerAtMs());
        alarm.operation.send();
        NotificationManager notifications = (NotificationManager) edit.getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> shadowOf(notifications).size() == 1);
        Notification rung = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("去社区医院体检", rung.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(rung.sound != null);
    }

    @Test
    public void deletingATaskTakesItsReminderAway() {
        CalendarActivity month = month();
        CalendarEditActivity edit = newTask(month, "交水费", "23:58", 2);
        edit.findViewById(R.id.btn_save).performClick();
        until(edit::isFinishing);
        assertEquals("交水费", shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("content"));
        CalendarActivity again = start(CalendarActivity.class, new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class));
        ListView list = again.findViewById(R.id.listview_activityinfo);
        until(() -> rows(list) == 2);
        int row = "交水费".equals(cell(list, 0, R.id.text_content)) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        CalendarEditActivity open = follow(again, CalendarEditActivity.class);
        until(() -> "交水费".equals(((EditText) open.findViewById(R.id.edit_content)).getText().toString()));
        open.findViewById(R.id.btn_plus).performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.right_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        until(open::isFinishing);
        for (ShadowAlarmManager.ScheduledAlarm left : alarms().getScheduledAlarms()) {
            assertTrue(!"交水费".equals(shadowOf(left.operation).getSavedIntent().getStringExtra("content")));
        }
    }

    @Test
    public void aReminderBeforeNowIsRefused() {
        CalendarEditActivity edit = newTask(month(), "早会", "00:00", 2);
        assertEquals("提醒时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        assertNull(alarms().getNextScheduledAlarm());
    }
}
