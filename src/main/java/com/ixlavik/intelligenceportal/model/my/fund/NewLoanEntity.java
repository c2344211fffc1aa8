package com.ixlavik.intelligenceportal.model.my.fund;

import java.util.List;

public class NewLoanEntity {
    private String loanTotal;
    private String capitalOver;
    private String loanEndDate;
    private String lastPayMonth;
    private List<NewLoanDetailEntity> loanDetailList;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
    private int data_type_cache;

    public String getLoanTotal() {
        return loanTotal;
    }

    public String getCapitalOver() {
        return capitalOver;
    }

    public String getLoanEndDate() {
        return loanEndDate;
    }

    public String getLastPayMonth() {
        return lastPayMonth;
    }

    public List<NewLoanDetailEntity> getLoanDetailList() {
        return loanDetailList;
    }

    public int getCacheDataType() {
        return data_type_cache;
    }
}
