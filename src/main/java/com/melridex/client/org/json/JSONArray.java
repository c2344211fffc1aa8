package com.melridex.client.org.json;

import java.util.Map;

/**
 * The client's JSON array: Android's org.json array that also takes maps (such as the JSON
 * objects the contact upload builds) and writes them as JSON objects.
 */
public class JSONArray extends org.json.JSONArray {

    public JSONArray() {
    }

    @Override
    public org.json.JSONArray put(Object value) {
        return super.put(value instanceof Map ? new org.json.JSONObject((Map) value) : value);
    }
}
