package com.ixlavik.intelligenceportal.model.city.blood;

public class BloodBankEntity {
    private String bloodName;
    private String location;
    private String phone;
    private String latitude;
    private String longitude;

    public String getBloodName() {
        return bloodName;
    }

    public String getLocation() {
        return location;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
