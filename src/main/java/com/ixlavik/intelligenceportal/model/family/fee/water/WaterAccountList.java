package com.ixlavik.intelligenceportal.model.family.fee.water;

import java.util.List;

public class WaterAccountList {
    private String familyId;
    private List<WaterInfo> details;
    /** How the data was obtained, as BaseParseResponse1.getDataType gives it: 1 from the cache. */
    private int data_type_cache;

    public String getFamilyId() {
        return familyId;
    }

    public List<WaterInfo> getDetails() {
        return details;
    }

    /** False only for data read from the cache. */
    public boolean isDataFromNet() {
        return data_type_cache != 1;
    }
}
