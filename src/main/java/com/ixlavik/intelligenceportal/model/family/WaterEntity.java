package com.ixlavik.intelligenceportal.model.family;

public class WaterEntity {
    private String account;

    public String getAccount() {
        return account;
    }
}
