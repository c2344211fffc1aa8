package com.ixlavik.intelligenceportal.model.my.fund;

public class NewFundTotalEntity {
    private String username;
    private String idnumber;
    private String password;
    private String fundAccount;
    private String fundMoney;
    private String loanAccount;
    private String loanMoney;
    private String subsidyAccount;
    private String subsidyMoney;
    private String isFundLoad;

    public String getUsername() {
        return username;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public String getPassword() {
        return password;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public String getFundMoney() {
        return fundMoney;
    }

    public String getLoanAccount() {
        return loanAccount;
    }

    public String getLoanMoney() {
        return loanMoney;
    }

    public String getSubsidyAccount() {
        return subsidyAccount;
    }

    public String getSubsidyMoney() {
        return subsidyMoney;
    }

    public String getIsFundLoad() {
        return isFundLoad;
    }
}
