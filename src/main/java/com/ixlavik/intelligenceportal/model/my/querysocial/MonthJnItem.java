package com.ixlavik.intelligenceportal.model.my.querysocial;

public class MonthJnItem {
    private String socialType;
    private String paydate;
    private String mohthtotal;

    public String getSocialType() {
        return socialType;
    }

    public String getPaydate() {
        return paydate;
    }

    public String getMohthtotal() {
        return mohthtotal;
    }
}
