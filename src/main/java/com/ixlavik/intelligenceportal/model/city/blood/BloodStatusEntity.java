package com.ixlavik.intelligenceportal.model.city.blood;

public class BloodStatusEntity {
    private String bloodA;
    private String bloodB;
    private String bloodAB;
    private String bloodO;
    private String AStatus;
    private String BStatus;
    private String ABStatus;
    private String OStatus;
    private String bloodMessage;
    private String bloodNote;

    public String getBloodA() {
        return bloodA;
    }

    public String getBloodB() {
        return bloodB;
    }

    public String getBloodAB() {
        return bloodAB;
    }

    public String getBloodO() {
        return bloodO;
    }

    public String getAStatus() {
        return AStatus;
    }

    public String getBStatus() {
        return BStatus;
    }

    public String getABStatus() {
        return ABStatus;
    }

    public String getOStatus() {
        return OStatus;
    }

    public String getBloodMessage() {
        return bloodMessage;
    }

    public String getBloodNote() {
        return bloodNote;
    }
}
