package com.ixlavik.intelligenceportal.model.city.plug;

import java.util.List;

public class PlugVersionList {
    private List<PlugVersion> plugList;

    public List<PlugVersion> getPlugList() {
        return plugList;
    }
}
