package com.ixlavik.intelligenceportal_demo.model;

import com.ixlavik.intelligenceportal.model.city.CityMainName;

import java.util.List;

public class CityGroup {
    public String title;
    public String groupKey;
    private List<CityMainName> items;

    public List<CityMainName> getItems() {
        return items;
    }

    public void setItems(List<CityMainName> items) {
        this.items = items;
    }
}
