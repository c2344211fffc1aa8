package com.melridex.client.model;

import java.util.Map;

/** Reads typed values out of a parsed JSON answer; a missing or mistyped value gives the default. */
public class BaseModel {

    public static String getFromMapAsString(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    public static long getFromMapAsLong(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static Integer getFromMapAsInteger(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? null : Integer.valueOf((int) getFromMapAsLong(map, key));
    }

    public static boolean getFromMapAsBoolean(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return "true".equalsIgnoreCase(String.valueOf(value));
    }
}
