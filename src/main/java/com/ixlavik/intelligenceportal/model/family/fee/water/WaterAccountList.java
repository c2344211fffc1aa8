package com.ixlavik.intelligenceportal.model.family.fee.water;

import com.ixlavik.intelligenceportal.model.BaseParseResponse1;

import java.util.List;

public class WaterAccountList {
    private String familyId;
    private List<WaterInfo> details;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
    private int data_type_cache;

    public String getFamilyId() {
        return familyId;
    }

    public List<WaterInfo> getDetails() {
        return details;
    }

    /** False only for data read from the cache. */
    public boolean isDataFromNet() {
        return data_type_cache != BaseParseResponse1.DATA_FROM_CACHE;
    }
}
