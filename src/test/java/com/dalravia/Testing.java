package com.dalravia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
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

    /** Each test starts from its stand-in server's seed data; the screens it opened (open(), or any other
        way) are destroyed after it, which stops their refresh timers, location updates, receivers and
        subscriptions, and takes their windows away; the countdowns (java.util.Timer) that a screen never
        cancels itself are cancelled, so that no tick of theirs lays out a view in the next test. */
    public static class Screens extends ExternalResource {
        private final Seed seed;
        /** each screen made in the test, and the last step of its life: created, started, resumed, paused, stopped */
        private final Map<Activity, String> alive = new LinkedHashMap<>();
        private final List<Activity> destroyed = new ArrayList<>();
        private final Application.ActivityLifecycleCallbacks steps = new Steps();

        public Screens(Seed seed) {
            this.seed = seed;
        }

        @Override
        protected void before() throws Exception {
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(steps);
            seed.reset();
        }

        @Override
        protected void after() {
            for (int i = screens.size() - 1; i >= 0; i--) {
                screens.get(i).destroy();
            }
            screens.clear();
            Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
            for (Activity screen : new ArrayList<>(alive.keySet())) {
                String step = alive.get(screen);
                if (step.equals("resumed")) {
                    instrumentation.callActivityOnPause(screen);
                }
                if (!step.equals("created") && !step.equals("stopped")) {
                    instrumentation.callActivityOnStop(screen);
                }
                instrumentation.callActivityOnDestroy(screen);
                View window = screen.getWindow().peekDecorView();
                if (window != null && window.isAttachedToWindow()) {
                    screen.getWindowManager().removeViewImmediate(window);
                }
            }
            for (Activity screen : destroyed) {
                for (Class<?> c = screen.getClass(); c != Activity.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (field.getType() == Timer.class) {
                            try {
                                field.setAccessible(true);
                                Timer timer = (Timer) field.get(screen);
                                if (timer != null) {
                                    timer.cancel();
                                }
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                }
            }
            RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(steps);
        }

        private final class Steps implements Application.ActivityLifecycleCallbacks {
            @Override
            public void onActivityCreated(Activity screen, Bundle state) {
                alive.put(screen, "created");
            }

            @Override
            public void onActivityStarted(Activity screen) {
                alive.put(screen, "started");
            }

            @Override
            public void onActivityResumed(Activity screen) {
                alive.put(screen, "resumed");
            }

            @Override
            public void onActivityPaused(Activity screen) {
                alive.put(screen, "paused");
            }

            @Override
            public void onActivityStopped(Activity screen) {
                alive.put(screen, "stopped");
            }

            @Override
            public void onActivitySaveInstanceState(Activity screen, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity screen) {
                alive.remove(screen);
                destroyed.add(screen);
            }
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
