package com.ixlavik.intelligenceportal.model.city.config;

public class Config {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
