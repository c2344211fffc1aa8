/*
 * Finds where speech starts and ends in a stream of sample blocks. Each block is cut into 10 ms
 * frames, each frame goes to an EnergyDetector, and speech and silence time are tracked in
 * milliseconds. Speech starts after 100 ms of unbroken speech frames, and it ends when silence
 * reaches a limit that shrinks from 400 ms toward 200 ms the longer speech lasts. Blocks passed
 * while speech is active are stored as absolute values in collectedSamples.
 */
package com.eltanix.audio;

import com.eltanix.common.AppConfig;
import com.eltanix.common.VoiceUiCallback;

import java.util.ArrayList;

/**
 * 语音分析类，主要是分析说话时音频数据的一些操作
 */
@SuppressWarnings("static-access")
public final class SpeechSegmenter {


    public SpeechSegmenter() {
        speechStarted = false;
        speechFrameCount = 0;
        minSpeechSamples = 100;
        silenceThreshold = 400;
        baseSilenceSamples = 100;
        silenceStep = 50;
        silenceMargin = 100;
        silenceDecayDivisor = 15D;
        maxSilenceSamples = silenceThreshold;
        // Field initializers run first, so frameDurationMs is already 10 here.
        // AppConfig.sampleRate must be set beforehand: 16000 gives 160 samples per frame, while 0
        // gives 0 and the frame loop would not advance.
        frameSamples = (frameDurationMs * AppConfig.sampleRate) / 1000;
    }

    private static int durationMs(int[] samples) {
        return (int) (samples.length * 1000F / (float) AppConfig.sampleRate);
    }

    /**
     * 核心方法，标记开始，而后判出结束的
     */
    public final SegmentResult processSamples(int[] samples, VoiceUiCallback callback) {
        boolean flag = speechStarted;
        int frame[] = new int[0];
        for (int i = 0; i < samples.length; i += frameSamples) {
        	//samples是需要处理的语音数据，frameSamples是每帧(10毫秒)的采样数
            int j = Math.min(samples.length - i, frameSamples);//最后一帧可能不足一帧长
            frame = new int[j];
            System.arraycopy(samples, i, frame, 0, j);
            // 判断该帧是否为语音
            boolean isSpeech = energyDetector.detectSpeech(frame);

            chunkCount++;
            if (!speechStarted) {//判断开始标记
                if (isSpeech) {
                    // durationMs turns a frame length into whole milliseconds, so a full frame
                    // adds 10; any non-speech frame resets the count.
                    speechSamples += durationMs(frame);
                    if (speechSamples >= minSpeechSamples) {
                        speechStarted = true;
                        speechFrameCount = 0;
                        silenceThreshold = maxSilenceSamples;
                        silenceSamples = 0;
                    }
                } else {
                    speechSamples = 0;
                }
            } else {//有声音
                if (isSpeech) {//判断结束标记
                    speechFrameCount++;
                    int minThreshold = baseSilenceSamples + silenceMargin;
                    // Example: with a 400 maximum and a 200 floor, 100 speech frames give 400 -
                    // 200/15*1 = 386 ms, and 1500 frames reach the floor.
                    int threshold = (int) (maxSilenceSamples - ((float) maxSilenceSamples - minThreshold) / silenceDecayDivisor * (speechFrameCount / 100.0));
                    if (threshold <= minThreshold) {
                        threshold = minThreshold;
                    }
                    silenceThreshold = threshold;
                    silenceSamples = 0;
                } else {
                    silenceSamples += durationMs(frame);
                    if (silenceSamples >= silenceThreshold) {
                        // Ending returns at once, so the rest of this block is neither classified
                        // nor collected.
                        return new SegmentResult(SegmentResult.RESULT_END);//当静音达到一定长度后返回END
                    }
                }
            }
        }
        //1: 本次刚检测到语音开始 => 显示动画
        //2: 已在语音中 => 继续采集
        if (speechStarted && !flag && !animationShown) {
            if (callback != null) {
                callback.onShowAnimation();
            }

            animationShown = true;
            collectSamples(samples);
            return new SegmentResult(SegmentResult.RESULT_SPEECH);
        }
        if (!speechStarted) {
            return new SegmentResult(SegmentResult.RESULT_NONE);
        }
        collectSamples(samples);
        return new SegmentResult(SegmentResult.RESULT_SPEECH);
    }

    private void collectSamples(int samples[]) {
        for (int i = 0; i < samples.length; i++)
            collectedSamples.add(Integer.valueOf(Math.abs(samples[i])));

    }

    private int frameDurationMs = 10;//每帧时长(毫秒)
    private int baseSilenceSamples;//基础静音时长
    private int minSpeechSamples;//识别最小语音时长
    private int silenceThreshold;//静音时长阀值
    private int speechFrameCount;//语音帧序号
    private int maxSilenceSamples;//最大静音时长
    private int silenceStep;
    private int silenceMargin;//判断静音的附加时长
    private double silenceDecayDivisor;
    private int frameSamples;
    private boolean speechStarted;//语音输入标记
    private boolean animationShown = false;
    int silenceSamples;
    int speechSamples;
    private int chunkCount = 0;
    EnergyDetector energyDetector = new EnergyDetector();
    public ArrayList<Integer> collectedSamples = new ArrayList<>();//采集到的语音样本绝对值

}
