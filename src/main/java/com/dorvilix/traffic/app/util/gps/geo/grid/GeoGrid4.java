package com.dorvilix.traffic.app.util.gps.geo.grid;

/**
 * The GeoGrid with coordinates scaled by 10000 and truncated
 */
public class GeoGrid4 extends GeoGrid {

    /**
     * @param lng longitude
     * @param lat latitude
     */
    public GeoGrid4(final double lng, final double lat) {
        // Example: 2.34567 gives index 23456, so each cell is one ten-thousandth of a unit wide.
        super(new Double(lng * 10000).longValue(), new Double(lat * 10000).longValue());
    }

}
