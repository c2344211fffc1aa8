package com.dalravia.realtimeroadstatus.element;

import java.util.HashMap;
import java.util.Map;

public class RoadNet {
    /**
     * Roads are keyed by string. Putting a repeated key replaces the earlier Road.
     */
    public Map<String, Road> roads = new HashMap<String, Road>();
}
