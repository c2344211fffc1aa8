package com.ixlavik.intelligenceportal.model.my.querysocial;

import java.util.List;

public class SocialPerson {
    private String username;
    private String identifier;
    private String accountId;
    private String reqTime;
    private List<MonthJnItem> monthJnList;

    public String getUsername() {
        return username;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getReqTime() {
        return reqTime;
    }

    public List<MonthJnItem> getMonthJnList() {
        return monthJnList;
    }
}
