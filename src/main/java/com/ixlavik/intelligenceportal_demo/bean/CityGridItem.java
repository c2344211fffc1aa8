package com.ixlavik.intelligenceportal_demo.bean;

public class CityGridItem {
    private int id;
    private int picId;
    private String name;

    public CityGridItem(int id, int picId, String name) {
        this.id = id;
        this.picId = picId;
        this.name = name;
    }
}
