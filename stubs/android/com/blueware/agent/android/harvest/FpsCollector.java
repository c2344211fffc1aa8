/* Stand-in for the OneAPM (Blueware) APM agent, which no registry serves: passes straight to the wrapped Android call. */
package com.blueware.agent.android.harvest;

import java.util.ArrayList;
import java.util.List;

public class FpsCollector {
    private static final FpsCollector INSTANCE = new FpsCollector();
    private final List<FpsSample> samples = new ArrayList<FpsSample>();

    public static FpsCollector getInstance() {
        return INSTANCE;
    }

    public synchronized void addNewFPSCollectData(FpsSample sample) {
        samples.add(sample);
    }
}
