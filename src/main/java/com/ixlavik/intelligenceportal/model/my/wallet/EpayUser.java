package com.ixlavik.intelligenceportal.model.my.wallet;

public class EpayUser {
    private WalletBase epayUser;

    public WalletBase getEpayUser() {
        return epayUser;
    }
}
