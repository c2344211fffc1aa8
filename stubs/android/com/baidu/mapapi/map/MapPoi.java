/* Stand-in for the Baidu map SDK's point of interest shown on the base map. The stand-in's base
   map shows none, so nothing makes one; the type is here for the click listener's signature. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private final String name;
    private final LatLng position;

    MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
