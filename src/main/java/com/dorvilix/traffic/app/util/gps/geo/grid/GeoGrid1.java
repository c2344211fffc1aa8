package com.dorvilix.traffic.app.util.gps.geo.grid;

/**
 * The GeoGrid with coordinates scaled by 10 and truncated
 */
public class GeoGrid1 extends GeoGrid {

    /**
     * @param lng longitude
     * @param lat latitude
     */
    public GeoGrid1(final double lng, final double lat) {
        // Example: 12.34 gives 123 and -12.34 gives -123.
        super(new Double(lng * 10).longValue(), new Double(lat * 10).longValue());
    }

}
