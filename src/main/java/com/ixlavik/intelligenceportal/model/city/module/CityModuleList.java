package com.ixlavik.intelligenceportal.model.city.module;

import java.util.List;

public class CityModuleList {
    private String menuVersion;
    private List<CityModuleEntity> moduleList;

    public String getMenuVersion() {
        return menuVersion;
    }

    public List<CityModuleEntity> getModuleList() {
        return moduleList;
    }
}
