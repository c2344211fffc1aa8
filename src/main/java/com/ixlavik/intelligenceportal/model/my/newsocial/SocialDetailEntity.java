package com.ixlavik.intelligenceportal.model.my.newsocial;

public class SocialDetailEntity {
    private String socialType;
    private String accountId;
    private String companyAccountId;
    private String companyName;
    private String billingPeriod;
    private String payDate;
    private String basePay;
    private String companyPay;
    private String individualPay;

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCompanyAccountId(String companyAccountId) {
        this.companyAccountId = companyAccountId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setBasePay(String basePay) {
        this.basePay = basePay;
    }

    public void setCompanyPay(String companyPay) {
        this.companyPay = companyPay;
    }

    public void setIndividualPay(String individualPay) {
        this.individualPay = individualPay;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public String getBasePay() {
        return basePay;
    }

    public String getIndividualPay() {
        return individualPay;
    }

    public String getCompanyPay() {
        return companyPay;
    }
}
