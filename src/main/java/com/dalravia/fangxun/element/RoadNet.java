package com.dalravia.fangxun.element;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.dalravia.realtimeroadstatus.RoadSectionProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadNet {
    /**
     * Roads are keyed by string. Putting a repeated key replaces the earlier Road.
     */
    public Map<String, Road> roads = new HashMap<String, Road>();

    /**
     * The point of this net's roads nearest to pos (the anchor). The found section's name, sub
     * name and direction go into property. Null when the net holds no road.
     */
    public LatLng getAnchor(LatLng pos, RoadSectionProperty property) {
        // Distances are measured in a plane where a degree of longitude is shortened by cos(lat).
        double scale = Math.cos(Math.toRadians(pos.latitude));
        LatLng best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Road road : roads.values()) {
            for (int i = 1; i < road.keyPoints.size(); i++) {
                LatLng a = road.keyPoints.get(i - 1);
                LatLng b = road.keyPoints.get(i);
                double dx = (b.longitude - a.longitude) * scale, dy = b.latitude - a.latitude;
                double px = (pos.longitude - a.longitude) * scale, py = pos.latitude - a.latitude;
                double length2 = dx * dx + dy * dy;
                double t = length2 == 0 ? 0 : Math.max(0, Math.min(1, (px * dx + py * dy) / length2));
                double distance = (px - t * dx) * (px - t * dx) + (py - t * dy) * (py - t * dy);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
                    property.priname = road.name;
                    property.subname = road.subname;
                    property.direct = road.direct;
                }
            }
        }
        return best;
    }

    /**
     * Draws every road on the map in the colour of its status (grey without one), in place of the
     * overlays drawn before; the new ones are kept in overlays.
     */
    public void draw(BaiduMap map, Map<String, RoadStatus> statuses, List<Overlay> overlays) {
        for (Overlay overlay : overlays)
            overlay.remove();
        overlays.clear();
        for (Map.Entry<String, Road> road : roads.entrySet()) {
            RoadStatus status = statuses.get(road.getKey());
            overlays.add(map.addOverlay(new PolylineOptions().width(8).zIndex(1)
                    .color(RoadStatus.color(status == null ? 0 : status.nStatus)).points(road.getValue().keyPoints)));
        }
    }
}
