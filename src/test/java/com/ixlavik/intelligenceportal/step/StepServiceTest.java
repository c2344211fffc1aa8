package com.ixlavik.intelligenceportal.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.ixlavik.intelligenceportal.AccountScreens;
import com.ixlavik.intelligenceportal.activity.my.GainGoalActivity;
import com.ixlavik.intelligenceportal.step.a.StepRecordStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The step counter: the service counts today's steps from the step sensor's running total, or from the accelerometer, and hands them on. */
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {
    @Rule
    public final TestRule screens = AccountScreens.screens();

    /** Today's record (kept in the app's database for the whole run) holding the steps counted earlier today. */
    static StepRecordStore today(Context app, int steps) {
        StepRecordStore store = new StepRecordStore(app);
        if (store.getTodaySteps() == -1) {
            store.insertStep(steps);
        } else {
            store.updateSteps(steps);
        }
        return store;
    }

    @Test
    public void todaysStepsAreTheSensorsIncreasesAndGoToTheLevelPage() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.sensor.stepcounter", true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        Robolectric.buildService(StepService.class).create();
        StepRecordStore today = today(app, 0);

        // the first reading of the day is the baseline; a smaller one (the phone restarted) counts whole
        for (float total : new float[] { 1200, 1205, 1300, 40 }) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] { total }).build());
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(140, today.getTodaySteps());
        assertTrue(StepManager.getStepRecords(app).startsWith("140,"));

        Intent level = new Intent(app, GainGoalActivity.class).putExtra("levelurl", "http://127.0.0.1/level?u=1").putExtra("cursteps", 140);
        GainGoalActivity page = Robolectric.buildActivity(GainGoalActivity.class, level).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.webView)).getLastLoadedUrl();
        assertTrue(url.startsWith("http://127.0.0.1/level?u=1&steps="));
    }

    @Test
    public void withoutAStepSensorTheAccelerometersSwingsAreCounted() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Robolectric.buildService(StepService.class).create();
        StepRecordStore today = today(app, 10);

        // a second standing still, then five steps half a second apart (50 readings a second)
        long time = 1_000_000_000L;
        for (int i = 0; i < 50 + 5 * 25; i++, time += 20_000_000L) {
            float z = i >= 50 && (i - 50) % 25 < 5 ? 13.8f : 9.8f;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(time).setValues(new float[] { 0, 0, z }).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, today.getTodaySteps());
    }
}
