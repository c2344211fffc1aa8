package com.dorvilix.traffic.app.util.gps.geo.grid;

/**
 * The GeoGrid with coordinates scaled by 100000 and truncated
 */
public class GeoGrid5 extends GeoGrid {

    /**
     * @param lng longitude
     * @param lat latitude
     */
    public GeoGrid5(final double lng, final double lat) {
        // Truncation toward zero: -0.000009 gives 0, the same cell as 0.000009.
        super(new Double(lng * 100000).longValue(), new Double(lat * 100000).longValue());
    }

}
