package com.ixlavik.intelligenceportal.model.city.plug;

public class PlugVersion {
    private String versionPlug;

    public String getVersionPlug() {
        return versionPlug;
    }
}
