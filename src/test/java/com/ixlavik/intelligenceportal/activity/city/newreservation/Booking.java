package com.ixlavik.intelligenceportal.activity.city.newreservation;

import static com.dalravia.Testing.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.activity.city.newreservation.until.MessageItem;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDepart;
import com.ixlavik.intelligenceportal.utils.ExecutorPools;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.ThreadPoolExecutor;

/** Signs in to the portal stand-in as 王小明 and walks the booking screens the way the app opens them. */
final class Booking {
    private Booking() {
    }

    /** Seeds the booking data again and signs in 王小明 (request 37, as the login screen does). */
    static void signIn() throws Exception {
        servers.Servers.startAll();
        servers.portal.ReservationArea.reset();
        MyPages.signIn();
    }

    /** The next screen the activity started, opened with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The booking's start from the city grid: the waiting screen brings the local tables up to date, then the hub. */
    static ReservationSelectActivity openHub() throws Exception {
        signIn();
        SyncManager.instance = null;
        ActivityController<ReservationWaitingActivity> waiting = Robolectric.buildActivity(ReservationWaitingActivity.class)
                .setup();
        until(() -> shadowOf(waiting.get()).peekNextStartedActivity() != null);
        // it finished itself on opening the hub: Android destroys it then
        waiting.pause().stop().destroy();
        return next(waiting.get(), ReservationSelectActivity.class);
    }

    /** The view, once the screen (or the page it shows) has it. */
    static <T extends View> T view(Activity activity, int id) {
        until(() -> activity.findViewById(id) != null);
        return (T) activity.findViewById(id);
    }

    static ListView filledList(Activity activity, int id, int count) throws Exception {
        ListView list = view(activity, id);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
        return list;
    }

    /** Waits until the app's requests under way have been answered (the worker threads are idle). */
    static void settle() {
        ThreadPoolExecutor workers = (ThreadPoolExecutor) ExecutorPools.workerExecutor;
        until(() -> workers.getActiveCount() == 0 && workers.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the patient of a booking on the member list, as the booking screen asks for it. */
    static void choosePatient(ReservationReservationDetailActivity booking, String name) throws Exception {
        settle();
        click(booking, R.id.patient_layout_selected);
        ReservationManageMemberActivity members = next(booking, ReservationManageMemberActivity.class);
        ListView list = filledList(members, R.id.listViewCompat, 1);
        shadowOf(list).performItemClick(indexOf(list, name));
        returnResult(booking, members);
        until(() -> name.equals(text(booking, R.id.textname)));
    }

    static int indexOf(ListView members, String name) {
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if (name.equals(((MessageItem) members.getAdapter().getItem(i)).getMemberEntity().getName())) {
                return i;
            }
        }
        throw new AssertionError(name + " is no member");
    }

    /** The booking hub opened on a department, as the search results and "book again" open it. */
    static ReservationSelectActivity hubOn(String hosCode, String hosName, String hosFlag, String depId,
            String depName) throws Exception {
        signIn();
        ReservationDepart depart = new ReservationDepart();
        depart.setHosCode(hosCode);
        depart.setHosName(hosName);
        depart.setHosFlag(hosFlag);
        depart.setDepId(depId);
        depart.setDepName(depName);
        return Robolectric.buildActivity(ReservationSelectActivity.class, new Intent().putExtra("depart", depart))
                .setup().get();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Hands the result the called screen set back to its caller. */
    static void returnResult(Activity caller, Activity called) {
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(),
                shadowOf(called).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of a list's rows at the given view id. */
    static String texts(ListView list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(id) != null) {
                sb.append(sb.length() == 0 ? "" : ",").append(text(row, id));
            }
        }
        return sb.toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the tip popup (TipPopuWindow) shown last. */
    static String tip() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? "" : text(popup.getContentView(), R.id.tip_text);
    }

    /** Presses a button (tip_left or tip_right) of the tip popup shown last. */
    static void press(int button) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The clickable cell of the n-th number (two to a row) in a schedule grid. */
    static View numberCell(ViewGroup grid, int n) {
        View row = grid.getChildAt(n / 2);
        View half = row.findViewById(n % 2 == 0 ? R.id.layout_left
                : R.id.layout_right);
        return half.findViewById(R.id.layout);
    }
}
