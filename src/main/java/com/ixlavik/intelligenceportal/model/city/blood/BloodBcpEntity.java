package com.ixlavik.intelligenceportal.model.city.blood;

public class BloodBcpEntity {
    private String pointName;
    private String location;
    private String telePhone;
    private String latitude;
    private String longitude;

    public String getPointName() {
        return pointName;
    }

    public String getLocation() {
        return location;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
