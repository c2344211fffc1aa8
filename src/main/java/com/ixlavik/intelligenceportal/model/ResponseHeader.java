package com.ixlavik.intelligenceportal.model;

public class ResponseHeader {
    private int retStatus;
    private String retMessage;

    public int getRetStatus() {
        return retStatus;
    }

    public void setRetStatus(int retStatus) {
        this.retStatus = retStatus;
    }

    public String getRetMessage() {
        return retMessage;
    }
}
