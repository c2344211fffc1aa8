package com.ixlavik.intelligenceportal.activity.setting;

import static com.dalravia.Testing.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.my.MyPages;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.robolectric.RuntimeEnvironment;

/** What the tests of the settings and services share: a user signed in on the login screen, screens opened as the app opens them. */
public final class SettingPages {
    /** 赵敏, a real-name user */
    static final String USER = "13800000003";

    private SettingPages() {
    }

    /** Starts the stand-ins with fresh settings data and accounts, and signs 赵敏 in on the phone. */
    public static void start() throws Exception {
        servers.Servers.startAll();
        servers.portal.SettingArea.reset();
        signIn(USER, "123456");
    }

    /** Signs the user in on the login screen; returns the screen it opens next. */
    public static Intent signIn(String loginName, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edit_name, loginName);
        if (text(login, R.id.edit_name).isEmpty()) {
            // the first edit of the remembered (masked) name clears it
            type(login, R.id.edit_name, loginName);
        }
        type(login, R.id.edit_password, password);
        click(login, R.id.btn_login);
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return MyPages.start(screen, intent);
    }

    /** Opens the screen the activity started last, which must be of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return MyPages.follow(from, screen);
    }

    /** Taps a view a while after the last tap (ClickGuard drops taps that follow too fast). */
    public static void click(Activity screen, int id) {
        try {
            Field last = ClickGuard.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return MyPages.text(screen, id);
    }

    public static int rows(ListView list) {
        return MyPages.rows(list);
    }
}
