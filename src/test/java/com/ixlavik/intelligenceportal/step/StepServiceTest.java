package com.ixlavik.intelligenceportal.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.ixlavik.intelligenceportal.activity.my.GainGoalActivity;
import com.ixlavik.intelligenceportal.step.a.StepRecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The step counter: the service counts today's steps from the step sensor's running total, and hands them on. */
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

    @Test
    public void todaysStepsAreTheSensorsIncreasesAndGoToTheLevelPage() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.sensor.stepcounter", true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        Robolectric.buildService(StepService.class).create();

        // the first reading of the day is the baseline; a smaller one (the phone restarted) counts whole
        for (float total : new float[] { 1200, 1205, 1300, 40 }) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] { total }).build());
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(140, new StepRecordStore(app).getTodaySteps());
        assertTrue(StepManager.getStepRecords(app).startsWith("140,"));

        Intent level = new Intent(app, GainGoalActivity.class).putExtra("levelurl", "http://127.0.0.1/level?u=1").putExtra("cursteps", 140);
        GainGoalActivity page = Robolectric.buildActivity(GainGoalActivity.class, level).setup().get();
        String url = shadowOf((android.webkit.WebView) page.findViewById(com.ixlavik.intelligenceportal_gaochun.R.id.webView)).getLastLoadedUrl();
        assertTrue(url.startsWith("http://127.0.0.1/level?u=1&steps="));
    }
}
