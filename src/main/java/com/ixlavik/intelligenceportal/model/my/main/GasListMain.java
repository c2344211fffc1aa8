package com.ixlavik.intelligenceportal.model.my.main;

import com.ixlavik.intelligenceportal.model.BaseParseResponse1;
import com.ixlavik.intelligenceportal.model.family.FeeEntity;

import java.util.List;

public class GasListMain {
    private String familyId;
    private List<FeeEntity> gasFeeList;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
    private int data_type_cache;

    public String getFamilyId() {
        return familyId;
    }

    public List<FeeEntity> getGasFeeList() {
        return gasFeeList;
    }

    /** False only for data read from the cache. */
    public boolean isDataFromNet() {
        return data_type_cache != BaseParseResponse1.DATA_FROM_CACHE;
    }
}
