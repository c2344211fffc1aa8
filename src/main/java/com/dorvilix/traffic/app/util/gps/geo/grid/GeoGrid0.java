package com.dorvilix.traffic.app.util.gps.geo.grid;

/**
 * The GeoGrid with coordinates truncated to whole units
 */
public class GeoGrid0 extends GeoGrid {

    /**
     * @param lng longitude
     * @param lat latitude
     */
    public GeoGrid0(final double lng, final double lat) {
        // Truncates toward zero, so both -0.7 and 0.7 fall in cell 0.
        super(new Double(lng * 1).longValue(), new Double(lat * 1).longValue());
    }

}
