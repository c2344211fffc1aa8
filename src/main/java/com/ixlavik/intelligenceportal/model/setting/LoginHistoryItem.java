package com.ixlavik.intelligenceportal.model.setting;

public class LoginHistoryItem {
    private String loginTime;
    private String deviceModel;

    public String getLoginTime() {
        return loginTime;
    }

    public String getDeviceModel() {
        return deviceModel;
    }
}
