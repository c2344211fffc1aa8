package com.ixlavik.intelligenceportal.model.my.traffic;

public class LicenseEntity {
    private String userName;
    private String bandingAccount;
    private String factualTime;
    private String integration;
    private String integrationWords;

    public String getUserName() {
        return userName;
    }

    public String getBandingAccount() {
        return bandingAccount;
    }

    public String getFactualTime() {
        return factualTime;
    }

    public String getIntegration() {
        return integration;
    }

    public String getIntegrationWords() {
        return integrationWords;
    }
}
