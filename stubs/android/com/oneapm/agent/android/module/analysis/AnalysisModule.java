/* Stand-in for the OneAPM (Blueware) APM agent, which no registry serves: passes straight to the wrapped Android call. */
package com.oneapm.agent.android.module.analysis;

public class AnalysisModule {
    public static void onResume() {
    }

    public static void onPause() {
    }
}
