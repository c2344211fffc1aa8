package com.ixlavik.intelligenceportal.model.family.fee.electric;

import com.ixlavik.intelligenceportal.model.BaseParseResponse1;

import java.util.ArrayList;

public class PowerDetailList {
    private String zhh;
    private String busiid;
    private String busitime;
    private String status;
    private String yzfCode;
    private String yzfName;
    private String yzfCallback;
    private ArrayList<PowerDetailItem> powerDetailList;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
    private int data_type_cache;

    public String getZhh() {
        return zhh;
    }

    public String getBusiid() {
        return busiid;
    }

    public String getBusitime() {
        return busitime;
    }

    public String getStatus() {
        return status;
    }

    public String getYzfCode() {
        return yzfCode;
    }

    public String getYzfName() {
        return yzfName;
    }

    public String getYzfCallback() {
        return yzfCallback;
    }

    public ArrayList<PowerDetailItem> getPowerDetailList() {
        return powerDetailList;
    }

    public int getCacheDataType() {
        return data_type_cache;
    }

    /** False only for data read from the cache. */
    public boolean isDataFromNet() {
        return data_type_cache != BaseParseResponse1.DATA_FROM_CACHE;
    }
}
