package com.dorvilix.traffic.app.util.gps.geo.grid;

/**
 * Class for represent a cell of a longitude/latitude grid by integer indexes.
 */
public class GeoGrid {

    /**
     * Integer longitude and latitude indexes of the cell
     */
    private final long lngi;
    private final long lati;

    /**
     * Default parameterized constructor.
     *
     * @param lngi longitude index
     * @param lati latitude index
     */
    public GeoGrid(final long lngi, final long lati) {
        this.lngi = lngi;
        this.lati = lati;
    }

    /*
     * Getters
     */
    public long getLngi() {
        return this.lngi;
    }

    public long getLati() {
        return this.lati;
    }

    /**
     * Returns an array of the potential geogrids that surround the current geogrid
     *
     * @return {@link GeoGrid}
     */
    public GeoGrid[] proximity8() {
        // Eight cells: the +1 longitude column, the -1 column, then the cells directly above and
        // below. This cell itself is never included. A new array is built on every call.
        final GeoGrid[] proximity8 = {
                new GeoGrid(this.lngi + 1, this.lati + 1),
                new GeoGrid(this.lngi + 1, this.lati),
                new GeoGrid(this.lngi + 1, this.lati - 1),

                new GeoGrid(this.lngi - 1, this.lati + 1),
                new GeoGrid(this.lngi - 1, this.lati),
                new GeoGrid(this.lngi - 1, this.lati - 1),

                new GeoGrid(this.lngi, this.lati + 1),
                new GeoGrid(this.lngi, this.lati - 1)
        };
        return proximity8;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its high 32 bits into the low 32, so the high
        // bits still affect the hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (this.lati ^ (this.lati >>> 32));
        result = prime * result + (int) (this.lngi ^ (this.lngi >>> 32));
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        final GeoGrid other = (GeoGrid) obj;
        // Only the two indexes are compared, not the subclass, so cells of different scales with
        // equal indexes are equal.
        if (this.lati != other.lati) {
            return false;
        }
        if (this.lngi != other.lngi) {
            return false;
        }
        return true;
    }

}
