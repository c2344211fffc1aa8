package com.dorvilix.traffic.app.util.gps.geo.grid;

/**
 * The GeoGrid with coordinates scaled by 1000 and truncated
 */
public class GeoGrid3 extends GeoGrid {

    /**
     * @param lng longitude
     * @param lat latitude
     */
    public GeoGrid3(final double lng, final double lat) {
        // Example: longitude 2.3456 gives index 2345. A NaN input gives index 0.
        super(new Double(lng * 1000).longValue(), new Double(lat * 1000).longValue());
    }

}
