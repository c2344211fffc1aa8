package com.dalravia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests of com.dalravia (and of the smart traffic) share: opening and closing screens, waiting for replies from worker threads, tapping the map. */
public final class Testing {
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private Testing() {
    }

    /** A stand-in server's way back to its seed data. */
    public interface Seed {
        void reset() throws Exception;
    }

    /** Each test starts from its stand-in server's seed data; the screens it opened (open()) are destroyed
        after it, which stops their refresh timers, location updates, receivers and subscriptions. */
    public static final class Screens extends ExternalResource {
        private final Seed seed;

        public Screens(Seed seed) {
            this.seed = seed;
        }

        @Override
        protected void before() throws Exception {
            seed.reset();
        }

        @Override
        protected void after() {
            for (int i = screens.size() - 1; i >= 0; i--) {
                screens.get(i).destroy();
            }
            screens.clear();
        }
    }

    /** Opens the screen as Android does (created, started, resumed). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    /** Taps the map view on a marker's icon (half a second after anything before, so no double tap). */
    public static void tap(MapView mapView, Marker marker) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Point p = mapView.getMap().getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 14, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 14, 0));
    }

    /** Runs the main looper until the condition holds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
