package com.ixlavik.intelligenceportal.model.family.fee.water;

public class WaterInfoDetail {
    private WaterInfo waterInfo;

    public WaterInfo getWaterInfo() {
        return waterInfo;
    }
}
