package com.ixlavik.intelligenceportal.model.my.wallet;

public class WalletBase {
    private String owner;
    private String balance;
    private String isOpen;

    public String getOwner() {
        return owner;
    }

    public String getBalance() {
        return balance;
    }

    public String getIsOpen() {
        return isOpen;
    }
}
