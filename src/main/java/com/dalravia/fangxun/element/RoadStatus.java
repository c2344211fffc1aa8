/*
 * Holds one road section's traffic status, maps status codes to display colours, and parses the
 * server's status reply into a map. The map is keyed by name + sub name + direction, the same key
 * the road net uses for its roads.
 */
package com.dalravia.fangxun.element;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 路的状态
 */
public class RoadStatus{
    
    /**
     * Holds only the primary name; the sub name and direction go into the map key instead.
     */
    public String name = "";
    public int    nStatus;
    /**
     * parse never sets this.
     */
    public int    nWidth;

    /**
     * 路况颜色：1畅通绿色，2缓行黄色，3拥堵红色，其他（无数据）灰色
     */
    public static int color(int status) {
        switch (status) {
            case 1: return 0xff00c853;
            case 2: return 0xffffab00;
            case 3: return 0xffd50000;
            // Also covers 0, which callers pass when a road has no status.
            default: return 0xff9e9e9e;
        }
    }

    /**
     * Reads the road-status reply {"errorCode":"0","time":...,"list":[{"priname","subname",
     * "direct","status"},...]} into statuses keyed like the road net (name + sub name +
     * direction). A non-zero errorCode throws.
     */
    public static Map<String, RoadStatus> parse(String json) throws JSONException {
        JSONObject reply = new JSONObject(json);
        // A missing errorCode also fails this check and throws, with errorMsg as the message.
        if (!"0".equals(reply.optString("errorCode")))
            throw new JSONException(reply.optString("errorMsg"));
        Map<String, RoadStatus> statuses = new HashMap<String, RoadStatus>();
        // getJSONArray throws if list is missing. Any item that lacks priname, subname, direct or
        // status throws too, so one bad item fails the whole parse.
        JSONArray list = reply.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            RoadStatus status = new RoadStatus();
            status.name = item.getString("priname");
            status.nStatus = item.getInt("status");
            // Example: priname A, subname B and direct C give the key ABC. When two items share a
            // key, the later one replaces the earlier.
            statuses.put(status.name + item.getString("subname") + item.getString("direct"), status);
        }
        return statuses;
    }
}
