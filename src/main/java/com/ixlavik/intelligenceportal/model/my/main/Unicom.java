package com.ixlavik.intelligenceportal.model.my.main;

public class Unicom {
    private String status;
    private String balance;

    public String getStatus() {
        return status;
    }

    public String getBalance() {
        return balance;
    }
}
