package com.ixlavik.intelligenceportal.model.my.fund;

import java.util.List;

public class NewFundNewInfoEntity {
    private String fundId;
    private String currentBalance;
    private List<NewFundEntity> fundList;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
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
