/* Stand-in for the native voice-activity detector libhawkvad.so behind VadJniNew (a device library
   that no registry serves). Robolectric puts it in place of VadJniNew's native methods (named in
   robolectric.properties); loading the library is then a no-op. A plain energy gate: it reports 7
   when speech starts or resumes and 4 when a run of quiet frames ends it, nothing otherwise. */
package com.eltanix.hawkvad;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VadJniNew.class)
public class HawkVad {
    static final int FRAME_SAMPLES = 160;
    static final int SPEECH_LEVEL = 300;
    static final int QUIET_FRAMES_TO_END = 15;
    static final int START = 7;
    static final int END = 4;

    private boolean inSpeech;
    private int quietFrames;

    @Implementation
    protected long vadNew() {
        inSpeech = false;
        quietFrames = 0;
        return 1;
    }

    @Implementation
    protected void vadFree(long address) {
    }

    @Implementation
    protected int vadStart(long address) {
        return FRAME_SAMPLES;
    }

    @Implementation
    protected int vadProcessData(long address, short[] data, int length) {
        long sum = 0;
        int n = Math.min(length, data.length);
        for (int i = 0; i < n; i++) {
            sum += Math.abs(data[i]);
        }
        boolean loud = n > 0 && sum / n >= SPEECH_LEVEL;
        if (loud) {
            quietFrames = 0;
            if (!inSpeech) {
                inSpeech = true;
                return START;
            }
        } else if (inSpeech && ++quietFrames >= QUIET_FRAMES_TO_END) {
            inSpeech = false;
            return END;
        }
        return 0;
    }
}
