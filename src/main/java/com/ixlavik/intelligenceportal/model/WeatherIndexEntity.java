package com.ixlavik.intelligenceportal.model;

public class WeatherIndexEntity {
    private String code;
    private String wdate;
    private String forecastTime;
    private String dayTemper;
    private String nightTemper;
    private String aqi;
    private String aqiStr;

    public String getCode() {
        return code;
    }

    public String getWdate() {
        return wdate;
    }

    public String getForecastTime() {
        return forecastTime;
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

    public String getAqiStr() {
        return aqiStr;
    }
}
