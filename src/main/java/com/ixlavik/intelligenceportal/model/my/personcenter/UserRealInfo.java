package com.ixlavik.intelligenceportal.model.my.personcenter;

public class UserRealInfo {
    private String userName;
    private String idNumber;
    private String mobile;
    private String citizenNumber;
    private String socialNumber;
    private String gjjNumber;
    private String gjjCompany;
    private String company;
    private String position;

    public String getUserName() {
        return userName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCitizenNumber() {
        return citizenNumber;
    }

    public String getSocialNumber() {
        return socialNumber;
    }

    public String getGjjNumber() {
        return gjjNumber;
    }

    public String getGjjCompany() {
        return gjjCompany;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }
}
