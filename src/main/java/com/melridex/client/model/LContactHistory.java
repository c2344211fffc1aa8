package com.melridex.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The contact book's history: one record per upload (date, time, device and a JSON summary with
 * rev, add_count and count); each record is an LContactHistory too.
 */
public class LContactHistory extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<LContactHistory> contents;
    public String date;
    public String time;
    public String device_name;
    public String summary;

    public LContactHistory() {
    }

    @SuppressWarnings("unchecked")
    public LContactHistory(Map<String, Object> map) {
        date = getFromMapAsString(map, "date");
        time = getFromMapAsString(map, "time");
        device_name = getFromMapAsString(map, "device_name");
        summary = getFromMapAsString(map, "summary");
        Object tmp = map.get("contents");
        if (tmp instanceof List) {
            contents = new ArrayList<LContactHistory>();
            for (Object obj : (List<Object>) tmp) {
                if (obj instanceof Map) {
                    contents.add(new LContactHistory((Map<String, Object>) obj));
                }
            }
        }
    }
}
