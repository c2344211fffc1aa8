/* Stand-in for the Baidu map SDK's POI search. Baidu's place database can't be had: it searches the
   places of a plain tab-separated file (name, address, city, latitude, longitude a line), named by
   the system property baidu.pois (default stubs/android/com/baidu/mapapi/search/poi/pois.tsv).
   A place matches when each word of the keyword is in its name or address, and it lies in the city
   asked for, or within the radius of the point asked for. The result reaches the listener on the
   main thread. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return deliver(search(option.keyword, option.city, null, 0));
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return deliver(search(option.keyword, null, option.location, option.radius));
    }

    public void destroy() {
        listener = null;
    }

    private boolean deliver(final List<PoiInfo> found) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(found));
                }
            }
        });
        return true;
    }

    private static List<PoiInfo> search(String keyword, String city, LatLng centre, int radius) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        String[] words = keyword == null ? new String[0] : keyword.trim().split("\\s+");
        String file = System.getProperty("baidu.pois", "stubs/android/com/baidu/mapapi/search/poi/pois.tsv");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\t");
                if (f.length < 5) {
                    continue;
                }
                PoiInfo poi = new PoiInfo();
                poi.name = f[0];
                poi.address = f[1];
                poi.city = f[2];
                poi.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
                boolean match = true;
                for (String word : words) {
                    match &= poi.name.contains(word) || poi.address.contains(word);
                }
                if (city != null) {
                    match &= poi.city.startsWith(city) || city.startsWith(poi.city);
                }
                if (centre != null) {
                    match &= DistanceUtil.getDistance(centre, poi.location) <= radius;
                }
                if (match) {
                    found.add(poi);
                }
            }
        } catch (IOException e) {
            // no places to search: nothing is found
        }
        return found;
    }
}
