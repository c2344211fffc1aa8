package com.ixlavik.intelligenceportal.model.family.fee.electric;

import com.ixlavik.intelligenceportal.model.BaseParseResponse1;

import java.util.List;

public class PowerMessageList {
    private List<PowerMessage> powerMessageList;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
    private int data_type_cache;

    public List<PowerMessage> getPowerMessageList() {
        return powerMessageList;
    }

    /** False only for data read from the cache. */
    public boolean isDataFromNet() {
        return data_type_cache != BaseParseResponse1.DATA_FROM_CACHE;
    }
}
