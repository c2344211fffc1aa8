package com.ixlavik.intelligenceportal.model.my.main;

import com.ixlavik.intelligenceportal.model.my.personcenter.PersonInfo;
import com.ixlavik.intelligenceportal.model.my.traffic.LicenseEntity;

public class NewParseMyMain {
    private PersonInfo meInfo;
    private FundBalanceEntity fund;
    private Social social;
    private LicenseEntity dlicense;
    private MeNewEntity.PeccancyCount count;
    private NetworkDisk networkDisk;
    private String calendarCount;

    public PersonInfo getMeInfo() {
        return meInfo;
    }

    public FundBalanceEntity getFund() {
        return fund;
    }

    public Social getSocial() {
        return social;
    }

    public LicenseEntity getDlicense() {
        return dlicense;
    }

    public MeNewEntity.PeccancyCount getCount() {
        return count;
    }

    public NetworkDisk getNetworkDisk() {
        return networkDisk;
    }

    public String getCalendarCount() {
        return calendarCount;
    }

    /** The social insurance balance. */
    public static class Social {
        private String socialBalance;

        public String getSocialBalance() {
            return socialBalance;
        }
    }
}
