package com.dorvilix.traffic.app.util.gps.geo.grid;

/**
 * The GeoGrid with coordinates scaled by 100 and truncated
 */
public class GeoGrid2 extends GeoGrid {

    /**
     * @param lng longitude
     * @param lat latitude
     */
    public GeoGrid2(final double lng, final double lat) {
        // The product can fall just below a whole number: 0.29 * 100 is 28.999999999999996, giving
        // 28.
        super(new Double(lng * 100).longValue(), new Double(lat * 100).longValue());
    }

}
