package com.ixlavik.intelligenceportal.model.my;

public class LinearDataEntity {
    private String date;
    private double heighValue;
    private double lowValue;

    public String getDate() {
        return date;
    }

    public double getHeighValue() {
        return heighValue;
    }

    public double getLowValue() {
        return lowValue;
    }
}
