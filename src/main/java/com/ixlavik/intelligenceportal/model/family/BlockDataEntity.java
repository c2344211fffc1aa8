package com.ixlavik.intelligenceportal.model.family;

public class BlockDataEntity {
    private int dataType;
    private String date;
    private double value;

    public int getDataType() {
        return dataType;
    }

    public String getDate() {
        return date;
    }

    public double getValue() {
        return value;
    }
}
