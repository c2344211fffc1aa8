package com.dorvilix.traffic.app.util.gps.geo.grid;

/**
 * The GeoGrid with coordinates scaled by 1e7 and truncated
 */
public class GeoGrid7 extends GeoGrid {

    /**
     * @param lng longitude
     * @param lat latitude
     */
    public GeoGrid7(final double lng, final double lat) {
        // At this scale 180 becomes 1.8e9, which fits in a long but not in an int.
        super(new Double(lng * 1e7).longValue(), new Double(lat * 1e7).longValue());
    }

}
