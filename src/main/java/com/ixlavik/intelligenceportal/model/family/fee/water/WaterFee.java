package com.ixlavik.intelligenceportal.model.family.fee.water;

import java.io.Serializable;

public class WaterFee implements Serializable {
    private String readDate;
    private String accWaterSum;
    private String waterFee;
    private String penalty;
    private String arrearage;
    private String payDate;
    private String payPlace;

    public String getReadDate() {
        return readDate;
    }

    public String getAccWaterSum() {
        return accWaterSum;
    }

    public String getWaterFee() {
        return waterFee;
    }

    public String getPenalty() {
        return penalty;
    }

    public String getArrearage() {
        return arrearage;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getPayPlace() {
        return payPlace;
    }
}
