package com.ixlavik.intelligenceportal.model.family.fee.electric;

import java.util.List;

public class PowerMessageList {
    private List<PowerMessage> powerMessageList;
    /** How the data was obtained, as BaseParseResponse1.getDataType gives it: 1 from the cache. */
    private int data_type_cache;

    public List<PowerMessage> getPowerMessageList() {
        return powerMessageList;
    }

    /** False only for data read from the cache. */
    public boolean isDataFromNet() {
        return data_type_cache != 1;
    }
}
