package com.ixlavik.intelligenceportal.model.my.fund;

public class NewLoanDetailEntity {
    private String businessDate;
    private String businessInfo;
    private String businessPer;
    private String lenderMoney;
    private String curBalance;

    public String getBusinessDate() {
        return businessDate;
    }

    public String getBusinessInfo() {
        return businessInfo;
    }

    public String getBusinessPer() {
        return businessPer;
    }

    public String getLenderMoney() {
        return lenderMoney;
    }

    public String getCurBalance() {
        return curBalance;
    }
}
