package com.ixlavik.intelligenceportal.model.my.main;

public class FundBalanceEntity {
    private String fundBalance;

    public String getFundBalance() {
        return fundBalance;
    }
}
