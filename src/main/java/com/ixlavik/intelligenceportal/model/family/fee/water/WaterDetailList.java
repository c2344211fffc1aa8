package com.ixlavik.intelligenceportal.model.family.fee.water;

import java.util.List;

public class WaterDetailList {
    private List<WaterFee> waterDetails;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
    private int data_type_cache;

    public List<WaterFee> getWaterDetails() {
        return waterDetails;
    }

    public int getCacheDataType() {
        return data_type_cache;
    }
}
