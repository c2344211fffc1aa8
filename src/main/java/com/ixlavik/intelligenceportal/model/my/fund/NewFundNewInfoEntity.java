package com.ixlavik.intelligenceportal.model.my.fund;

import java.util.List;

public class NewFundNewInfoEntity {
    private String fundId;
    private String currentBalance;
    private List<NewFundEntity> fundList;
    /** How the data was obtained, as BaseParseResponse1.getDataType gives it: 1 from the cache. */
    private int data_type_cache;

    public String getFundId() {
        return fundId;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public List<NewFundEntity> getFundList() {
        return fundList;
    }

    public int getCacheDataType() {
        return data_type_cache;
    }
}
