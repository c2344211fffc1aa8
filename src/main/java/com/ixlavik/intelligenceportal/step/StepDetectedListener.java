package com.ixlavik.intelligenceportal.step;

/**
 * 检测到一步时的回调（判峰算法和旧的加速度方案共用）
 */
public interface StepDetectedListener
{
    void onStepDetected();
}
