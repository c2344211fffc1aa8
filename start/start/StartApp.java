/* The start command (README): starts the stand-in servers, then the app as Android would (the
   Application, then the manifest's launcher activity), follows the screens it opens, prints what the
   last one shows and writes a screenshot to target/screen.png. -Dscreen=<activity class> opens that
   screen after the launcher. */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = open(launch);
        String screen = System.getProperty("screen", "");
        if (screen.length() > 0) {
            top = open(new Intent().setClassName(app, screen.contains(".") ? screen : app.getPackageName() + "." + screen));
        }
        System.out.println("== " + top.getClass().getName());
        print(top.getWindow().getDecorView(), "");
        shoot(top.getWindow().getDecorView(), "target/screen.png");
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
