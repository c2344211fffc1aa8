/* Stand-in for the OneAPM (Blueware) APM agent, which no registry serves: passes straight to the wrapped Android call. */
package com.blueware.agent.android.harvest;

public class FpsSample {
    public final long time;
    public final long frames;

    public FpsSample(long time, long frames) {
        this.time = time;
        this.frames = frames;
    }
}
