package com.nj.childhospital;

import static com.nj.childhospital.HospitalTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.nj.childhospital.ui.CHMainActivity;
import com.nj.childhospital.ui.card.CardMainActivity;
import com.nj.childhospital.widget.CellLeftRightEdit;
import com.nj.childhospital.widget.PullListVeiwContainer;
import com.nj.childhospital.widget.PullSticktyListVeiwContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The module's screens for the portal user 501 (card holders 601 and 602), each opened as the program opens it. */
public abstract class HospitalScreens {

    @BeforeClass
    public static void servers() throws Exception {
        servers.Servers.startAll();
    }

    CHMainActivity home;

    @After
    public void closeScreens() {
        new HospitalTest().closeScreens();
    }

    @Before
    public void logIn() throws Exception {
        new HospitalTest().seeded();
        home = HospitalTest.home("501");
        await(() -> "501".equals(com.nj.childhospital.util.AppDataProvider.getRegPatId(RuntimeEnvironment.getApplication())));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return HospitalTest.start(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen the given one started last, opened with the Intent it was given. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return HospitalTest.start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Opens the screen of a cell of the home menu. */
    <T extends Activity> T menu(int cell) throws Exception {
        shadowOf((GridView) home.findViewById(R.id.gridview)).performItemClick(cell);
        return next(home);
    }

    /** Types into a text field or a label/field cell. */
    static void type(Activity screen, int id, String text) {
        View view = screen.findViewById(id);
        if (view instanceof CellLeftRightEdit) {
            ((CellLeftRightEdit) view).setValue(text);
        } else {
            ((EditText) view).setText(text);
        }
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Picks an entry of the dialog that shows last. */
    static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Presses the positive button of the dialog that shows last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of a screen's pull list (or of its sticky pull list). */
    static ListView list(Activity screen) {
        View pull = screen.findViewById(R.id.pullcontainer);
        return pull != null ? ((PullListVeiwContainer) pull).getListView()
                : ((PullSticktyListVeiwContainer) screen.findViewById(R.id.pullsticktycontainer)).getListView();
    }

    /** Waits for a row of the list whose item has the field's value, and taps it. */
    static void tapRow(final ListView list, String field, String value) throws Exception {
        final int[] found = {-1};
        await(() -> {
            for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item != null && value.equals(item.getClass().getField(field).get(item))) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        shadowOf(list).performItemClick(found[0]);
    }

    /** Chooses a card holder through the holder bar of the screen (or of one of its pages), as the user does. */
    static void choosePatient(Activity screen, View page, String patId) throws Exception {
        View bar = page.findViewById(R.id.select_idcard);
        (bar != null ? bar : page.findViewById(R.id.select_patcard)).performClick();
        CardMainActivity cards = next(screen);
        tapRow(list(cards), "PAT_ID", patId);
    }

    static void choosePatient(Activity screen) throws Exception {
        choosePatient(screen, screen.getWindow().getDecorView(), "601");
    }

    /** Hands what the called screen finished with back to its caller. */
    static void returnResult(Activity caller, Activity called) {
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || shadowOf(dialog).getMessage() == null ? "" : shadowOf(dialog).getMessage().toString();
    }
}
