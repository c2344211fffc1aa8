/* Stand-in for the OneAPM (Blueware) APM agent, which no registry serves: passes straight to the wrapped Android call. */
package com.blueware.agent.android.logging;

import android.util.Log;

public class AgentLogManager {
    private static final AgentLog LOG = new AgentLog();

    public static AgentLog getAgentLog() {
        return LOG;
    }

    public static class AgentLog {
        public void info(String message) {
            Log.i("agent", message);
        }

        public void debug(String message) {
            Log.d("agent", message);
        }
    }
}
