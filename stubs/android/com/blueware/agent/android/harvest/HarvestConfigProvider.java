/* Stand-in for the OneAPM (Blueware) APM agent, which no registry serves: passes straight to the wrapped Android call. */
package com.blueware.agent.android.harvest;

public class HarvestConfigProvider {
    private static final HarvestConfiguration CONFIGURATION = new HarvestConfiguration();

    public static HarvestConfiguration getHarvestConfiguration() {
        return CONFIGURATION;
    }

    public static class HarvestConfiguration {
        /** frames a second below which a second counts as slow */
        public int getSm_value() {
            return 40;
        }
    }
}
