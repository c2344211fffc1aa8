package com.ixlavik.intelligenceportal.model.my.fund;

public class NewFundEntity {
    private String transactionDate;
    private String bizInfo;
    private String amount;
    private String balance;

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getBizInfo() {
        return bizInfo;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }
}
