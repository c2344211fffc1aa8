package com.ixlavik.intelligenceportal.model.my.wallet;

public class EpayTradeItem {
    private String acceptSeqNo;
    private String acceptTime;
    private String merchantName;
    private String txnAmount;
    private String cancelFlag;

    public String getAcceptSeqNo() {
        return acceptSeqNo;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getCancelFlag() {
        return cancelFlag;
    }
}
