/*
 * Background service that counts steps by one of three paths chosen in onCreate. Devices listed in
 * the stepCounterDevice config use PeakDetector on the accelerometer. Other devices use the
 * hardware step counter when the platform is above API 18 and reports the feature, and otherwise
 * StepDetector on the accelerometer. In both accelerometer paths, detections go to a StepRecorder
 * seeded with the saved count, and its StepCountCallback updates the record store and notifies the
 * bound listener; hardware counter totals go to StepCounter instead. Clients bind through
 * LocalBinder and register a StepListener, and onDestroy unregisters sensors and saves steps in
 * the "state" preferences.
 */
package com.ixlavik.intelligenceportal.step;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.step.a.StepCounter;
import com.ixlavik.intelligenceportal.step.a.StepRecordStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 计步服务类。
 */
public class StepService extends Service implements SensorEventListener
{
    /**
     * 设备机型
     */
    public static String deviceModel = "";

    /**
     * Parameter types used to look up startForeground and stopForeground by reflection in
     * onCreate.
     */
    private static final Class[] startForegroundTypes = new Class[] { int.class, Notification.class };

    private static final Class[] stopForegroundTypes = new Class[] { boolean.class };

    private SensorManager sensorManager;

    private Sensor stepSensor;

    private SharedPreferences prefs, statePrefs;

    private SharedPreferences.Editor prefsEditor;

    private StepDetector stepDetector;

    private StepRecorder stepRecorder;

    StepRecordStore stepStore;

    private PrefsStepStore prefsStore;

    /**
     * Set in onCreate only on devices not in the config list; it selects the branch taken in
     * onSensorChanged.
     */
    private boolean hasStepCounter = false;

    /**
     * Last cumulative hardware counter reading; 0 means no reading has been seen yet.
     */
    int lastSensorSteps = 0;

    private NotificationManager notificationManager;

    /**
     * Only ever set to true, so once a match is found, isStepDevice keeps returning true for this
     * instance.
     */
    private boolean matchedStepDevice = false; // 是否是支持的计步手机

    private Method startForegroundMethod, stopForegroundMethod;

    private Object[] foregroundArgs = new Object[2];

    private Object[] stopArgs = new Object[1];

    /**
     * Package-private so that StepCountCallback can push totals to it.
     */
    StepListener stepListener;

    private PeakDetector peakDetector;

    private StepRecorder.StepUpdateCallback stepCallback = new StepCountCallback(this);

    private final IBinder binder = new LocalBinder();

    int savedSteps = 0;

    long lastSaveTime = 0;

    int saveCount = 0;

    /**
     * 当前计到的步数。
     */
    int steps;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (hasStepCounter)
        {
            // 新的传感器功能类(SDK版本大于18)
            int steps = (int) event.values[0];
            System.out.println("-------onSensorChanged---steps--" + steps);
            // Readings of 0 are ignored entirely.
            if (steps > 0)
            {
                StepCounter.getInstance(getApplicationContext()).updateStep(steps);

                if (lastSensorSteps == 0)
                {
                    this.lastSensorSteps = (int) event.values[0];
                }
                else
                {
                    // Example: a first reading of 1200 is only stored; a next reading of 1203
                    // gives an increase of 3 and stores 1203. The increase is only printed.
                    int increase = (int) event.values[0] - lastSensorSteps;
                    this.lastSensorSteps = (int) event.values[0];

                    if (increase > 0)
                    {

                        System.out.println("-------onSensorChanged-----" + increase);
                    }
                }
            }
        }
        else
        {
            // 旧的传感器功能类
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                stepDetector.onAccelerometer(event.timestamp, event.values[0], event.values[1], event.values[2]);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public IBinder onBind(Intent arg0)
    {
        // Every client gets the same LocalBinder.
        return binder;
    }

    /**
     * 返回Service对象 客户端可以调用LocalBinder.getService()取得Service对象
     */
    public final class LocalBinder extends Binder
    {
        public StepService getService()
        {
            // Returns the running instance itself, so a caller can use it directly.
            return StepService.this;
        }
    }

    /**
     * 回调计步结果
     */
    public interface StepListener
    {
        public void onStepChanged(int stepCount);
    }

    @Override
    public void onCreate()
    {
        // 执行前置操作
        super.onCreate();

        // 初始化通知服务管理器
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        try
        {
            // If either method is missing, both are nulled and the service falls back to a plain
            // notification with the same id.
            startForegroundMethod = StepService.class.getMethod("startForeground", startForegroundTypes);
            stopForegroundMethod = StepService.class.getMethod("stopForeground", stopForegroundTypes);
        }
        catch (NoSuchMethodException e)
        {
            // startForeground与stopForeground不存在
            startForegroundMethod = stopForegroundMethod = null;
        }

        // 设置Notification
        Notification localNotification = new Notification();
        if (startForegroundMethod != null)
        {
            // Id 1 is shared with notify and cancel, so either path removes the same notification
            // in onDestroy.
            foregroundArgs[0] = Integer.valueOf(1);
            foregroundArgs[1] = localNotification;

            try
            {
                // 调用startForeground启用此service
                startForegroundMethod.invoke(this, foregroundArgs);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // 使用旧的service设置方案
            notificationManager.notify(1, localNotification);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsStore = new PrefsStepStore(prefs);
        // Step totals live in this separate "state" file, apart from the default preferences used
        // by PrefsStepStore.
        statePrefs = getSharedPreferences("state", Context.MODE_PRIVATE);
        System.out.println("stepservice  " + isStepDevice());
        // Each call re-reads the config list and the device model.
        if (isStepDevice())
        {
            // 支持的计步手机使用判峰算法
            peakDetector = new PeakDetector();
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // The peak path samples at the UI rate, while the StepDetector path uses the faster
            // game rate.
            sensorManager.registerListener(peakDetector, stepSensor, SensorManager.SENSOR_DELAY_UI);
            stepRecorder = new StepRecorder(prefsStore);
            // The steps field and the recorder start from the same saved total.
            stepRecorder.setSteps(steps = statePrefs.getInt("steps", 0));
            stepRecorder.setCallback(stepCallback);
            // The recorder is added as a step listener so that each detected peak reaches it, and
            // it then calls stepCallback.
            peakDetector.addListener(stepRecorder);
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            if (peakDetector != null)
            {
                // 根据机型设置判峰阀值
                String model;
                // A blank value, or the literal string "null", counts as unset.
                if (deviceModel != null && deviceModel.trim().length() != 0 && !deviceModel.equals("null"))
                {
                    model = deviceModel;
                }
                else
                {
                    new Build();
                    model = Build.MODEL;
                    deviceModel = model;
                }
                // Prefixes are tested in order on the upper-cased model. Example: "Vivo X" becomes
                // "VIVO X" and gets 4.0; any model matching no prefix gets 5.0.
                String upperModel = model.toUpperCase();
                if (upperModel.startsWith("MI"))
                {
                    peakDetector.setThreshold(4.9f);
                }
                else if (upperModel.startsWith("HUAWEI"))
                {
                    peakDetector.setThreshold(3.5f);
                }
                else if (upperModel.startsWith("SC"))
                {
                    peakDetector.setThreshold(5.0f);
                }
                else if (upperModel.startsWith("VIVO"))
                {
                    peakDetector.setThreshold(4.0f);
                }
                else if (upperModel.startsWith("COOLPAD"))
                {
                    peakDetector.setThreshold(4.5f);
                }
                else
                {
                    peakDetector.setThreshold(5.0f);
                }
            }
            if (stepRecorder != null)
            {
                stepRecorder.refresh();
            }
        }
        else
        {
            PackageManager packageManager = getPackageManager();
            // The step counter feature is checked only above API 18; otherwise hasStepCounter
            // stays false.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                hasStepCounter = packageManager.hasSystemFeature("android.hardware.sensor.stepcounter");
            }
            System.out.println("stepservice isSupportStepCount  " + hasStepCounter);
            System.out.println("-----reRegisterSensor--------" + hasStepCounter);
            if (!hasStepCounter)
            {
                // 无计步传感器时使用加速度传感器计步
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_GAME);
                stepDetector = new StepDetector();
                stepRecorder = new StepRecorder(prefsStore);
                stepRecorder.setSteps(steps = statePrefs.getInt("steps", 0));
                stepRecorder.setCallback(stepCallback);
                stepDetector.setListener(stepRecorder);
            }
            else
            {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                // The extra argument 0 sets the maximum report latency, so readings are delivered
                // without batching delay.
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_UI, 0);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        System.out.println("------SensorEventListener-onDestroy------");
        super.onDestroy();

        // Undoes the foreground state by the same mechanism chosen in onCreate.
        if (stopForegroundMethod != null)
        {
            stopArgs[0] = Boolean.TRUE;
            try
            {
                // 取消service的startForeground设置
                stopForegroundMethod.invoke(this, stopArgs);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // 取消通知
            notificationManager.cancel(1);
        }

        // Depends on isStepDevice giving the same answer as in onCreate so that the listener
        // actually registered is the one removed.
        if (isStepDevice())
        {
            // 取消传感器监听器
            sensorManager.unregisterListener(peakDetector);
        }
        else
        {
            sensorManager.unregisterListener(this);
        }
        // 保存步数到sharedPreference
        prefsEditor = statePrefs.edit();
        // commit writes synchronously, so the total is on disk before the service finishes
        // destroying.
        prefsEditor.putInt("steps", steps);
        prefsEditor.commit();
        stopForeground(true); // 移除这个在前台执行的service，参数为true表示连同任何状态栏通知一并移除
    }

    @Override
    public void onStart(Intent arg0, int arg1)
    {
        // 响应Service被activity调用startService()的操作，可能会在系统位于内存较低的状态下被kill
        super.onStart(arg0, arg1);
    }

    /**
     * Service运行的入口（主线程）
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The base implementation calls onStart above and returns its default restart mode.
        return super.onStartCommand(intent, 3, startId);
    }

    @Override
    public boolean onUnbind(Intent arg0)
    {
        return super.onUnbind(arg0);
    }

    /**
     * 设置Service回调对象
     * 
     * @param sl
     */
    public final void setStepListener(StepListener sl)
    {
        stepListener = sl;
    }

    /**
     * 判断是否是支持的计步手机
     * 
     * @return
     */
    private boolean isStepDevice()
    {
        // 1、由配置获取支持计步手机列表
        String deviceInfo = "";
        // Without the config key, the device list is empty, and only the model comparison below
        // decides.
        if (IpApplication.configMap != null && IpApplication.configMap.containsKey("stepCounterDevice"))
        {
            deviceInfo = IpApplication.configMap.get("stepCounterDevice").getValue();
        }

        // 2、获取手机机型
        String currDevice = IpApplication.getInstance().getDeviceModel();

        // 3、检查机型是否在列表中
        String[] devices = deviceInfo.split("\\$");
        for (int i = 0; i < devices.length; i++)
        {
            if (devices[i].equals(currDevice))
            {
                matchedStepDevice = true;
                break;
            }
        }

        return matchedStepDevice;
    }
}
