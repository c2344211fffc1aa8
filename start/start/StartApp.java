/* The start command (README): starts the stand-in servers, then the app as Android would (the
   Application, then the manifest's launcher activity), follows the screens it opens, prints what the
   last one shows (and the last toast) and writes a screenshot to target/screen.png. -Duser=<login name>
   (-Dpassword, default 123456) signs that user in on the login screen of a later start;
   -Dscreen=<activity class> opens that screen from the main screen (a guest's, entered from the guide,
   when no user is given): through the city page's grid cell that starts it, else by its class alone
   (a full name, or one relative to com.ixlavik.intelligenceportal). */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovik.android.melridex.http.base.MyService;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_extends.LeaderGuideActivity;
import com.ixlavik.intelligenceportal_extends.VerifyTypeActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final int MAX_SCREENS = 10;

    @BeforeClass
    public static void startServers() throws Exception {
        servers.Servers.startAll();
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the phone (installed before the app, see TestIpApplication) in use: its contacts, a text, a photo
        servers.cloud.Phone.fill();
        // the cloud's background service, which Android binds its screens to
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
                Robolectric.buildService(MyService.class).create().get().onBind(null));
        String user = System.getProperty("user", "");
        if (user.length() > 0) {
            // a later start: the guide was seen, and the login screen signs in
            app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putString("versionCode", IpApplication.versionCode + "").commit();
            app.getSharedPreferences("spName", Context.MODE_PRIVATE).edit().putInt("blnAutoLogin", 0).commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = open(launch);
        String screen = System.getProperty("screen", "");
        if (user.length() > 0) {
            ((TextView) top.findViewById(R.id.edit_name)).setText(user);
            ((TextView) top.findViewById(R.id.edit_password)).setText(System.getProperty("password", "123456"));
            top = tap(top, R.id.btn_login);
            if (top instanceof VerifyTypeActivity) {
                top = tap(top, R.id.textSkip);
            }
        } else if (screen.length() > 0 && top instanceof LeaderGuideActivity) {
            // the guide's last page enters as a guest
            ViewPager pager = (ViewPager) top.findViewById(R.id.guide_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            top = tap(top, R.id.start_taste);
        }
        if (screen.length() > 0) {
            String name = named(screen) ? screen : IpApplication.class.getPackage().getName() + "." + screen;
            Intent cell = fromGrid(top, name);
            top = open(cell != null ? cell : new Intent().setClassName(app, name));
        }
        settle(200);
        System.out.println("== " + top.getClass().getName());
        print(top.getWindow().getDecorView(), "");
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        shoot(top.getWindow().getDecorView(), "target/screen.png");
    }

    /** Runs the main thread, its clock going on, while the stand-in servers answer the screen's requests. */
    private static void settle(int turns) throws InterruptedException {
        for (int i = 0; i < turns; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Taps the main screen's grid cells in turn; returns what the one that starts the screen sends, or null. */
    private static Intent fromGrid(Activity main, String screen) throws InterruptedException {
        settle(200);
        GridView grid = (GridView) main.findViewById(R.id.newGridView);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            for (int j = 0; j < 100 && shadowOf(main).peekNextStartedActivity() == null; j++) {
                settle(1);
            }
            Intent sent = shadowOf(main).getNextStartedActivity();
            if (sent != null && sent.getComponent() != null && screen.equals(sent.getComponent().getClassName())) {
                return sent;
            }
        }
        return null;
    }

    /** Taps the view, waits for the screen it leads to (the server answers on other threads) and opens it. */
    private static Activity tap(Activity from, int id) throws InterruptedException {
        from.findViewById(id).performClick();
        for (int i = 0; i < 1000 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            settle(1);
        }
        Activity next = open(shadowOf(from).getNextStartedActivity());
        return next == null ? from : next;
    }

    /** Starts the activity, then each activity it starts in turn; returns the last one still open. */
    private static Activity open(Intent intent) {
        Activity top = null;
        for (int i = 0; intent != null && i < MAX_SCREENS; i++) {
            Activity next = Robolectric.buildActivity(resolve(intent), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            if (top == null || !next.isFinishing()) {
                top = next;
            }
            System.out.println("-> " + next.getClass().getName() + (next.isFinishing() ? " (finished)" : ""));
            intent = shadowOf(next).getNextStartedActivity();
        }
        return top;
    }

    /** Whether a class of that full name is there. */
    private static boolean named(String className) {
        try {
            return Class.forName(className) != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String line = view.getClass().getSimpleName() + ": " + text.getText();
            if (text.getHint() != null) {
                line += " [" + text.getHint() + "]";
            }
            System.out.println(indent + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void shoot(View view, String path) throws Exception {
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("screenshot: " + path);
    }
}
