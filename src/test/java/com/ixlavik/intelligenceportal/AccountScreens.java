package com.ixlavik.intelligenceportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalravia.Testing;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.newregister.RegisterOnLineThirdActivity;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.ExecutorPools;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import servers.portal.Portal;

/** Opens the account screens as the app does and waits for the stand-in server's answers. */
public final class AccountScreens {
    private AccountScreens() {
    }

    /** The rule of the portal's tests: each starts from the portal stand-in's seed (Portal.reset); after it,
        its screens are destroyed (Testing.Screens) and the requests it left under way on the app's worker
        threads (ExecutorPools) are answered while it still runs, not in the next test's start. */
    public static Testing.Screens screens() {
        return new Testing.Screens(Portal::reset) {
            @Override
            protected void after() {
                super.after();
                ThreadPoolExecutor[] pools = {(ThreadPoolExecutor) ExecutorPools.workerExecutor,
                        (ThreadPoolExecutor) ExecutorPools.singleExecutor};
                for (int i = 0; i < 500; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    boolean idle = true;
                    for (ThreadPoolExecutor pool : pools) {
                        idle &= pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
                    }
                    if (idle) {
                        break;
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        };
    }

    /** Starts the stand-in servers. */
    public static void start() throws Exception {
        servers.Servers.startAll();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Opens the screen the given one started last, which must be of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started by " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs in from the login screen (clearing the name it remembers) and waits for the new session. */
    public static LoginActivity signIn(String name, String password) throws InterruptedException {
        return signIn(new Intent(), name, password);
    }

    /** The same on the login screen the given intent opens. */
    public static LoginActivity signIn(Intent intent, String name, String password) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, intent);
        click(login, R.id.btn_clearusername);
        type(login, R.id.edit_name, name);
        type(login, R.id.edit_password, password);
        String before = IpApplication.getInstance().getSPData("verifyToken");
        click(login, R.id.btn_login);
        await(() -> !IpApplication.getInstance().getSPData("verifyToken").matches("|" + before));
        return login;
    }

    /** The intent of the screen of the given class among those the given one started, skipping the others. */
    public static Intent startedIntent(Activity from, Class<? extends Activity> screen) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null;) {
            if (screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started no " + screen.getSimpleName());
    }

    /** Opens the screen of the given class among those the given one started. */
    public static <T extends Activity> T started(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, startedIntent(from, screen)).setup().get();
    }

    /** Sends the registration step's details, then confirms the code that arrives by SMS; returns the code step once it moved on. */
    public static RegisterOnLineThirdActivity throughCodeStep(Activity step) throws InterruptedException {
        click(step, R.id.btn_next);
        awaitStart(step);
        RegisterOnLineThirdActivity code = next(step, RegisterOnLineThirdActivity.class);
        awaitCode(code, R.id.edit_code);
        click(code, R.id.btn_next);
        awaitStart(code);
        return code;
    }

    /** Waits, the phone's clock going on (a text arrives five seconds after it was sent), until the screen fills in the texted code. */
    public static void awaitCode(Activity screen, int id) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((TextView) screen.findViewById(id)).length() == 6;
        });
    }

    /** Taps the view that asks for the password again, confirms it in the dialog; returns the toast it leads to, if any. */
    public static String confirmWithPassword(Activity screen, int id, String password, BooleanSupplier done)
            throws InterruptedException {
        ShadowToast.reset();
        click(screen, id);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_password)).setText(password);
        dialog.findViewById(R.id.ok).performClick();
        await(() -> ShadowToast.getLatestToast() != null || done.getAsBoolean());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds (the server answers on worker threads), for up to 30 s:
        on a busy machine an answer, such as a sign-in's, may come after more than 5 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and waits for the toast it leads to; returns its text. */
    public static String clickForToast(Activity screen, int id) throws InterruptedException {
        ShadowToast.reset();
        click(screen, id);
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the screen starts another one. */
    public static void awaitStart(Activity from) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** A user's tap, not a double tap: the app's guard against rapid taps (ClickGuard) lets it through. */
    public static void click(Activity screen, int id) {
        try {
            java.lang.reflect.Field last = ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
