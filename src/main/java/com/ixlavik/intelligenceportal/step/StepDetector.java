/*
 * Accelerometer step detector used when neither the peak detector nor a hardware step counter
 * applies. It keeps the last 50 samples of each axis to estimate the resting acceleration vector.
 * Each new sample is projected onto that vector's unit direction, and the vector's length is
 * subtracted. The last 10 such values are summed, and a step goes to the single listener when the
 * sum rises above 4 from at or below 4 and more than 250 ms (timestamps in nanoseconds) have
 * passed. setListener must be called before the first sample, because the listener is invoked
 * without a null check.
 */
package com.ixlavik.intelligenceportal.step;

import com.ixlavik.intelligenceportal.step.a.ArrayMath;

/**
 * 步数检测类（对应于旧的传感器方案）
 */
public final class StepDetector {

    private int sampleCount = 0;

    private float[] XValues = new float[50];

    private float[] YValues = new float[50];

    private float[] ZValues = new float[50];

    private int magnitudePos = 0;

    private float[] magnitudeArray = new float[10];

    private long lastStepTimestamp = 0;

    private float lastMaxMag = 0f;

    private StepDetectedListener listener;

    public final void setListener(StepDetectedListener listener) {
        this.listener = listener;
    }

    /**
     * 处理一次加速度传感器数据
     */
    public final void onAccelerometer(long timestamp, float x, float y, float z) {
        // 采样数加1，此值用于下面求50次采样的平均向量的变量（数组）下标
        sampleCount++;
        float[] value = { x, y, z };
        // 将传感器返回的每组x,y,z加速度数组值分别保存到一个50个成员的数组中，注意下标
        XValues[sampleCount % 50] = value[0];
        YValues[sampleCount % 50] = value[1];
        ZValues[sampleCount % 50] = value[2];

        // sampleCount小于50就取本身，否则取50
        // 求平均的三维向量
        float[] averageVector = { ArrayMath.sum(XValues) / Math.min(sampleCount, 50),
                ArrayMath.sum(YValues) / Math.min(sampleCount, 50),
                ArrayMath.sum(ZValues) / Math.min(sampleCount, 50) };
        // 三维向量大小
        float vectorSize = 0;
        for (int i = 0; i < 3; i++)
            vectorSize += averageVector[i] * averageVector[i];
        // If the averaged vector is all zero, the divisions below yield NaN, every comparison with
        // the sum is false, and no step is reported.
        vectorSize = (float) Math.sqrt(vectorSize);
        // 单位化三维向量
        averageVector[0] /= vectorSize;
        averageVector[1] /= vectorSize;
        averageVector[2] /= vectorSize;

        // 计算出当前传感器返回的三维向量在上面平均三维向量的投影长度与平均三位向量的长度的差（即将三维向量投影到单位平均三维向量上，然后去平均的长度）
        float sample = value[0] * averageVector[0] + value[1] * averageVector[1] + value[2] * averageVector[2] - vectorSize;
        // 同理，角标一直加1，然后方便取余加到10个成员的数组中
        magnitudePos++;
        // 将上面算出的差值以逐次加一的方式存到大小为10的数组中。
        magnitudeArray[magnitudePos % 10] = sample;

        // 计算上面数组的和
        float value1 = ArrayMath.sum(magnitudeArray);

        // 本次超过4而上一次未超过4，且距上一步超过250ms（时间戳单位为纳秒），则记为一步
        if (value1 > 4 && lastMaxMag <= 4 && timestamp - lastStepTimestamp > 250000000) {
            listener.onStepDetected();
            lastStepTimestamp = timestamp;
        }

        lastMaxMag = value1;
    }

}
