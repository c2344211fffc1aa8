package com.ixlavik.intelligenceportal.model.family.fee.electric;

import com.ixlavik.intelligenceportal.model.BaseParseResponse1;

public class PowerMain {
    private String zhh;
    private String dfny;
    private String df;
    private String powerFee;
    private int totalCount;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
    private int data_type_cache;

    public String getZhh() {
        return zhh;
    }

    public String getDfny() {
        return dfny;
    }

    public String getDf() {
        return df;
    }

    public String getPowerFee() {
        return powerFee;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /** False only for data read from the cache. */
    public boolean isDataFromNet() {
        return data_type_cache != BaseParseResponse1.DATA_FROM_CACHE;
    }
}
