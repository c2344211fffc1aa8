package com.ixlavik.intelligenceportal.model.my.traffic;

import java.util.List;

public class ListPeccancyEntity {
    private String lastUpdateTime;
    private List<PeccancyEntity> peccancyEntityList;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
    private int data_type_cache;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public List<PeccancyEntity> getPeccancyEntityList() {
        return peccancyEntityList;
    }

    public int getCacheDataType() {
        return data_type_cache;
    }
}
