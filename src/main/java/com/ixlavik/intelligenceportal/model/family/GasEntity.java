package com.ixlavik.intelligenceportal.model.family;

public class GasEntity {
    private String account;

    public String getAccount() {
        return account;
    }
}
