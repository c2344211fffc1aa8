package com.ixlavik.intelligenceportal.model;

public class UserCiticardEntity {
    private String userName;

    public String getUserName() {
        return userName;
    }
}
