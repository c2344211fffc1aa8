/*
 * Classifies each audio frame as speech or not by turning its loudness into decibels and comparing
 * a smoothed level with a noise floor. The noise floor is the mean of up to twenty recent
 * non-speech frame levels. Every detectSpeech call updates this shared state, and no frame counts
 * as speech until fifteen frames have been counted.
 */
package com.eltanix.audio;

import java.util.LinkedList;

/**
 * 能量检测中具体实现是监听录音的能量是否达到一定的阀值，来判断人说话的时间段
 */
public class EnergyDetector {
    protected boolean speechDetected;
    protected float thresholdRatio = 0.01F;//阀值线比率
    protected final double smoothingFactor = 1.0D;
    protected double currentEnergyDb;
    protected double noiseBaseline;//底线，判断是否为噪音的门槛
    protected double speechEnergySum;
    protected double noiseEnergySum;
	protected double totalEnergySum;
    protected long speechFrames;
    protected long noiseFrames;
    protected LinkedList<Double> energyHistory;
    protected int warmupFrames;
    protected int historySize;
    protected double smoothedEnergy;
    protected double speechThresholdDb;
    protected long frameCount;
	protected double historySum;
    protected double noiseSmoothing;
    protected double speechMarginDb;

    public EnergyDetector() {
        noiseSmoothing = 0.003D;//噪音平滑
        speechMarginDb = 6D;//语音高出噪音的余量
        speechThresholdDb = 23D;//默认阀值线
        warmupFrames = 15;
        energyHistory = new LinkedList<>();
        historySize = 20;
        smoothedEnergy = 0.0D;
        noiseBaseline = 30D;//默认噪音
        historySum = 0.0D;
        noiseFrames = 1L;
        speechFrames = 1L;
        speechEnergySum = 0.0D;
        noiseEnergySum = 0.0D;
        frameCount = 0L;
        totalEnergySum = 0.0D;
    }

    /**
     * 根据帧能量与背景噪音的差值判断当前帧是否为语音
     */
    public final boolean detectSpeech(int samples[]) {
        assert samples.length > 0;
        double d = 0.0D;//能量
        int j = 0;
        for (int i = 0; i < samples.length; i++)
            if (samples[i] != 0) {
                d += (double) samples[i] * samples[i];
                j++;
            }

       
        // Only non-zero samples enter the RMS, which is floored at 1. A frame that is all zero, or
        // whose non-zero samples are all ±1, gives 0 dB and returns false at once; an RMS of 1000
        // gives 60 dB.
        currentEnergyDb = j != 0 ? 20D * Math.log10((float) Math.max(Math.sqrt(d / (double) j), 1.0D)) : 0.0D;//帧能量(dB)
        speechDetected = false;//是否检测到语音
        if (currentEnergyDb == 0.0D)
			return false;
        if (currentEnergyDb >= speechThresholdDb) {
            // The smoothed level moves only on frames at or above the threshold, averaging with
            // each of them: from 0, two 40 dB frames give 20 and then 30.
            smoothedEnergy = (1.0D * smoothedEnergy + currentEnergyDb) / 2D;
            if (frameCount >= (long) warmupFrames) {
                // Frames counted during warm-up cannot be flagged as speech, so all of them
                // entered the history and it is non-empty here.
                noiseBaseline = historySum / (double) energyHistory.size();//背景噪音值
                // With a 30 dB floor, speech needs a smoothed level above 36 dB.
                speechDetected = smoothedEnergy - noiseBaseline > speechMarginDb;
            }
        }
        boolean flag = speechDetected;
        if (smoothedEnergy >= speechThresholdDb) {
            frameCount++;
            totalEnergySum += smoothedEnergy;
            if (flag) {
                speechEnergySum += smoothedEnergy;
                speechFrames++;
            } else {
                noiseEnergySum += noiseBaseline;
                noiseFrames++;
                // The history is newest-first and capped at twenty entries, and historySum always
                // equals the sum of its entries.
                if (energyHistory.size() >= historySize)
                    historySum -= energyHistory.removeLast().doubleValue();
                energyHistory.addFirst(Double.valueOf(currentEnergyDb));
                historySum += currentEnergyDb;
            }
        }
        return speechDetected;
    }

}
