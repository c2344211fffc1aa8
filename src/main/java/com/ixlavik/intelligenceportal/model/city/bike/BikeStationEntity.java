package com.ixlavik.intelligenceportal.model.city.bike;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class BikeStationEntity {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String stationName;
    @DatabaseField
    private String areaName;
    @DatabaseField
    private String areaid;
    @DatabaseField
    private String latitude;
    @DatabaseField
    private String longitude;
    @DatabaseField
    private String arailableCount;
    @DatabaseField
    private String vacanciesCount;

    public String getStationName() {
        return stationName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getArailableCount() {
        return arailableCount;
    }

    public void setArailableCount(String arailableCount) {
        this.arailableCount = arailableCount;
    }

    public String getVacanciesCount() {
        return vacanciesCount;
    }

    public void setVacanciesCount(String vacanciesCount) {
        this.vacanciesCount = vacanciesCount;
    }
}
