package com.ixlavik.intelligenceportal.model.city.blood;

public class BloodListItem {
    private String num;
    private String colTime;
    private String colType;
    private String colBlood;

    public void setNum(String num) {
        this.num = num;
    }

    public String getColTime() {
        return colTime;
    }

    public void setColTime(String colTime) {
        this.colTime = colTime;
    }

    public void setColType(String colType) {
        this.colType = colType;
    }

    public String getColBlood() {
        return colBlood;
    }

    public void setColBlood(String colBlood) {
        this.colBlood = colBlood;
    }
}
