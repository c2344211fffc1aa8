package com.dorvilix.traffic.app.util.gps.geo.grid;

/**
 * The GeoGrid with coordinates scaled by 1e8 and truncated
 */
public class GeoGrid8 extends GeoGrid {

    /**
     * @param lng longitude
     * @param lat latitude
     */
    public GeoGrid8(final double lng, final double lat) {
        // 180 * 1e8 is 1.8e10. Inputs above about 9.2e10 would saturate at Long.MAX_VALUE.
        super(new Double(lng * 1e8).longValue(), new Double(lat * 1e8).longValue());
    }

}
