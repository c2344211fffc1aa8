package com.ixlavik.intelligenceportal.model.my.wallet;

public class EpayZFListItem {
    private String confKey;
    private String confName;
    private String state;
    private String keywork1;
    private String keywork2;

    public String getConfKey() {
        return confKey;
    }

    public String getConfName() {
        return confName;
    }

    public String getState() {
        return state;
    }

    public String getKeywork1() {
        return keywork1;
    }

    public String getKeywork2() {
        return keywork2;
    }
}
