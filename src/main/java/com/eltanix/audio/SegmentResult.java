/*
 * Wraps one of three integer status codes that SpeechSegmenter returns: no speech yet, speech in
 * progress, or speech ended.
 */
package com.eltanix.audio;

/**
 * 状态类，定义了三种状态
 */
public final class SegmentResult {
    public SegmentResult(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }

    int status;
    public static int RESULT_NONE = 1;
    public static int RESULT_SPEECH = 2;
    public static int RESULT_END = 3;
}
