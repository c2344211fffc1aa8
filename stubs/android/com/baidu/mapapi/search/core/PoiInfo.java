/* Stand-in for the Baidu map SDK's point of interest found by a search. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public String phoneNum;
    public LatLng location;
    public boolean hasCaterDetails;
}
