package com.ixlavik.intelligenceportal.model.newcity;

public class Weather {
    private String code;
    private String dayTemper;
    private String nightTemper;
    private String aqi;

    public String getCode() {
        return code;
    }

    public String getDayTemper() {
        return dayTemper;
    }

    public String getNightTemper() {
        return nightTemper;
    }

    public String getAqi() {
        return aqi;
    }
}
