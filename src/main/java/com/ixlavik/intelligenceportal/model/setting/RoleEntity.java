package com.ixlavik.intelligenceportal.model.setting;

public class RoleEntity {
    private String key;

    public String getKey() {
        return key;
    }
}
