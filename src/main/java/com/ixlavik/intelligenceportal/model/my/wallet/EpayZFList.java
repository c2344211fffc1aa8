package com.ixlavik.intelligenceportal.model.my.wallet;

import java.util.List;

public class EpayZFList {
    private String orderId;
    private String feeMoney;
    private String hasAccount;
    private List<EpayZFListItem> epayZFList;

    public String getOrderId() {
        return orderId;
    }

    public String getFeeMoney() {
        return feeMoney;
    }

    public String getHasAccount() {
        return hasAccount;
    }

    public List<EpayZFListItem> getEpayZFList() {
        return epayZFList;
    }
}
