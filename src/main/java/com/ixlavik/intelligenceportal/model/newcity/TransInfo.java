package com.ixlavik.intelligenceportal.model.newcity;

public class TransInfo {
    private String trafficIndex;
    private String trafficRate;

    public String getTrafficIndex() {
        return trafficIndex;
    }

    public String getTrafficRate() {
        return trafficRate;
    }
}
