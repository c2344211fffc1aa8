package com.ixlavik.intelligenceportal.model.my.traffic;

public class TrafficImage {
    private String Result;
    private String picNum;
    private String imageURL;
    private String value;

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

    public String getPicNum() {
        return picNum;
    }

    public void setPicNum(String picNum) {
        this.picNum = picNum;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getValue() {
        return value;
    }
}
