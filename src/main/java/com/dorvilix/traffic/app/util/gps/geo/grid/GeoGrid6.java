package com.dorvilix.traffic.app.util.gps.geo.grid;

/**
 * The GeoGrid with coordinates scaled by 1e6 and truncated
 */
public class GeoGrid6 extends GeoGrid {

    /**
     * @param lng longitude
     * @param lat latitude
     */
    public GeoGrid6(final double lng, final double lat) {
        // 180 * 1e6 is 1.8e8, well inside the long range.
        super(new Double(lng * 1e6).longValue(), new Double(lat * 1e6).longValue());
    }

}
