package com.ixlavik.intelligenceportal.model.family.fee.electric;

public class PowerFeePlaceItem {
    private String placeName;
    private String address;
    private String phoneNumber;
    private String latitude;
    private String longitude;

    public String getPlaceName() {
        return placeName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
