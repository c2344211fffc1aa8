package com.dalravia.fangxun.element;

import android.content.res.Resources;

import com.baidu.mapapi.model.LatLng;
import com.dalravia.fangxun.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 单实例类
 */
public final class RoadInfo {
    private static RoadInfo instance = null;
    
    public RoadNet roadlay12 = new RoadNet();
    public RoadNet roadlay13 = new RoadNet();
    public RoadNet roadlay14 = new RoadNet();
    public RoadNet roadlay15 = new RoadNet();
    public RoadNet roadlay16 = new RoadNet();
    public RoadNet roadlay17 = new RoadNet();
    
    /**
     * Lazily creates one shared instance. The null check is unsynchronized, so call this from one
     * thread.
     */
    public static RoadInfo getInstance()
    {
        if (instance == null)
            instance = new RoadInfo();
        
        return instance;
    }

    /**
     * Whether the road network has been read from R.raw.roadinfo.
     */
    public boolean loaded;

    /**
     * Reads R.raw.roadinfo once: a line per road section, tab-separated: the lowest zoom level it
     * shows at (12..17), road name, sub name, direction, and its points "lat,lng;lat,lng;...".
     * Lines starting with # are comments. A section goes into the net of each level from its own
     * up, keyed by name + sub name + direction.
     */
    public synchronized void load(Resources res) throws IOException {
        if (loaded)
            return;
        BufferedReader reader = new BufferedReader(new InputStreamReader(res.openRawResource(R.raw.roadinfo), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#"))
                    continue;
                String[] fields = line.split("\t");
                Road road = new Road();
                road.name = fields[1];
                road.subname = fields[2];
                road.direct = fields[3];
                road.strPoints = fields[4];
                for (String point : road.strPoints.split(";")) {
                    String[] latlng = point.split(",");
                    road.keyPoints.add(new LatLng(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1])));
                }
                for (int level = Integer.parseInt(fields[0]); level <= 17; level++)
                    getRoadNet(level).roads.put(road.name + road.subname + road.direct, road);
            }
        } finally {
            reader.close();
        }
        loaded = true;
    }

    /**
     * The net of a zoom level; levels below 12 use 12's, above 17 use 17's.
     */
    public RoadNet getRoadNet(int zoom) {
        switch (Math.max(12, Math.min(17, zoom))) {
            case 12: return roadlay12;
            case 13: return roadlay13;
            case 14: return roadlay14;
            case 15: return roadlay15;
            case 16: return roadlay16;
            default: return roadlay17;
        }
    }
}
