package com.ixlavik.intelligenceportal.model.my.wallet;

import java.util.List;

public class EpayTradeList {
    private List<EpayTradeItem> recordsList;

    public List<EpayTradeItem> getRecordsList() {
        return recordsList;
    }
}
