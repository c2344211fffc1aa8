package com.ixlavik.intelligenceportal.model.newcity;

public class BondInfo {
    private String index;
    private String rate;

    public String getIndex() {
        return index;
    }

    public String getRate() {
        return rate;
    }
}
