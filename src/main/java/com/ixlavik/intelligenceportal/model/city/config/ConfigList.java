package com.ixlavik.intelligenceportal.model.city.config;

import java.util.List;

public class ConfigList {
    private List<Config> allConfig;

    public List<Config> getAllConfig() {
        return allConfig;
    }
}
