package com.ixlavik.intelligenceportal.model.family.fee.electric;

public class PowerMain {
    private String zhh;
    private String dfny;
    private String df;
    private String powerFee;
    private int totalCount;
    /** How the data was obtained, as BaseParseResponse1.getDataType gives it: 1 from the cache. */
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
        return data_type_cache != 1;
    }
}
