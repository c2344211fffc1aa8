/* Stand-in for the OneAPM (Blueware) APM agent, which no registry serves: passes straight to the wrapped Android call. */
package com.blueware.agent.android.background;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor(1, 1, TimeUnit.SECONDS, 0);
    /** set while the app is in the foreground */
    protected final AtomicBoolean foregrounded = new AtomicBoolean(false);

    protected ApplicationStateMonitor(int period, int tickInterval, TimeUnit unit, int maxSamples) {
    }

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted() {
    }

    public void activityStopped() {
    }

    public void postFrameCallback() {
    }
}
