/*
 * Turns accelerometer events into step notifications by detecting peaks in a scaled average of the
 * three axes. Each event's average is compared with the previous one to get a direction of +1, -1
 * or 0. When the direction flips, the previous average becomes the newest extreme, and its gap to
 * the opposite extreme is tested against the threshold, the previous gap and the last accepted
 * extreme. Every registered StepDetectedListener is called only when more than 300 ms have passed
 * since the last step. Event processing runs under the instance lock.
 */
package com.ixlavik.intelligenceportal.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 判峰算法的传感器监听器
 */
public final class PeakDetector implements SensorEventListener
{

    public static int sensitivityLevel = 0;

    /**
     * Static, so this timing state is shared by every PeakDetector instance.
     */
    private static long currentTime = 0;

    /**
     * Wall-clock milliseconds of the last reported step, compared with the current time to enforce
     * the 300 ms gap.
     */
    private static long lastEventTime = 0;

    private static long windowStartTime = 0;

    private static long minIntervalTime = 0;

    /**
     * A flip counts only if the gap between the new extreme and the opposite one is above this
     * value; StepService overrides it per device model.
     */
    private float threshold = 5.0f;

    /**
     * Only index 0 is used: the previous event's average.
     */
    private float[] averageX = new float[6];

    /**
     * Index 1 is the factor applied to each axis reading before averaging.
     */
    private float[] averageZ = new float[2];

    /**
     * Only index 0 is used: the previous event's direction.
     */
    private float[] lastDirections = new float[6];

    /**
     * Slot [0][0] takes the extreme stored when the direction turns upward (a valley), and slot
     * [1][0] the one stored when it turns downward (a peak).
     */
    private float[][] peakValues = new float[2][6];

    /**
     * Index 0 holds the gap computed at the previous flip; it stays 0 until the first flip.
     */
    private float[] peakDiffes = new float[6];

    /**
     * Slot of the last accepted extreme, or -1 at start and after any rejected flip above the
     * threshold.
     */
    private int lastPeakDirection = -1;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * 计步结果监听器列表
     */
    private ArrayList<StepDetectedListener> listeners = new ArrayList<StepDetectedListener>();

    private float offset = 240.f;

    public PeakDetector()
    {
        averageZ[0] = -12.236594f;
        averageZ[1] = -4.0f;
    }

    /**
     * 设置检测阀值,大于该值则需要进行判峰
     * 
     * @param threshold
     *            阀值
     */
    public final void setThreshold(float threshold)
    {
        this.threshold = threshold;
    }

    /**
     * 添加计步监听器
     * 
     * @param listener
     *            计步监听器
     */
    public final void addListener(StepDetectedListener listener)
    {
        // No duplicate check, so a listener added twice is called twice per step.
        this.listeners.add(listener);
    }

    @Override
    public final void onSensorChanged(SensorEvent event)
    {
        Sensor mySensor = event.sensor;
        synchronized (this)
        {
            if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER)
            {
                float average = 0;
                for (int i = 0; i < 3; i++)
                {
                    // Example: readings (0, 0, 9.8) give terms 240, 240 and 240 - 39.2 = 200.8;
                    // their sum of 680.8 divided by 3 gives about 226.93.
                    average += offset + (event.values[i] * averageZ[1]);

                }
                // 得到加速度向量平均
                average /= 3.0f;

                // 若平均值大于上一次则记为1；若小于上一次则记为-1；否则记为0
                float curDirection = (average > averageX[0]) ? 1 : (average < averageX[0]) ? -1 : 0;
                // 若方向与上一次相反，则进行后续计算
                if (curDirection == -lastDirections[0])
                {
                    // 计算最近P值,如果当前方向向上，则取下标0，否则取1,这样就实现了轮询的概念
                    int direction = curDirection > 0 ? 0 : 1;

                    // A direction of 0 after a previous 0 also passes the flip test, because 0
                    // equals -0, and the value then lands in slot 1.
                    peakValues[direction][0] = averageX[0];

                    // 计算当前P值的能量
                    float peakDiff = Math.abs(peakValues[direction][0] - peakValues[1 - direction][0]);
                    // 如果当前P值的能量大于阀值，则算作一次
                    if (peakDiff > threshold)
                    {

                        // The new gap must be more than 2/3 of the previous gap and less than 3
                        // times it. Example: previous 6, new 5 passes, because 5 > 4 and 6 > 1.67.
                        // On the first flip the previous gap is 0, so it is never counted.
                        boolean consistent1 = (peakDiff > peakDiffes[0] * 2.0f / 3.0f);
                        boolean consistent2 = (peakDiffes[0] > (peakDiff / 3.0f));

                        // Fails only when the last accepted extreme was of the opposite kind, so
                        // after one accepted extreme, the next flip of the other kind is rejected
                        // and resets the state to -1.
                        boolean consistent3 = (lastPeakDirection != (1 - direction));

                        // 理由：真实的波形中，波峰和波谷都是必须存在的，过渡带是一条逆转的线，因此在相邻的样本里，方向是相反的。
                        if (consistent1 && consistent2 && consistent3)
                        {
                            currentTime = System.currentTimeMillis();
                            // A flip that arrives too soon leaves lastPeakDirection unchanged
                            // instead of resetting it.
                            if ((currentTime - lastEventTime) > 300)
                            {
                                lastPeakDirection = direction;
                                for (StepDetectedListener listener : listeners)
                                {
                                    listener.onStepDetected();
                                }
                                lastEventTime = currentTime;
                            }
                        }
                        else
                        {
                            lastPeakDirection = -1;
                        }
                    }

                    // Stored on every flip, including those below the threshold, so the next
                    // consistency test compares against the immediately preceding gap.
                    peakDiffes[0] = peakDiff;
                }

                // 保存最近一次的运动方向
                lastDirections[0] = curDirection;

                // 保存本次平均值
                averageX[0] = average;
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

}
