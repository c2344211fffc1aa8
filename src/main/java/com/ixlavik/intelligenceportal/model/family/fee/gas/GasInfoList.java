package com.ixlavik.intelligenceportal.model.family.fee.gas;

import java.util.List;

public class GasInfoList {
    private String arrearage;
    private String yzfCode;
    private String yzfName;
    private String yzfCallback;
    private List<GasInfo> gasDetails;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
    private int data_type_cache;

    public String getArrearage() {
        return arrearage;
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

    public List<GasInfo> getGasDetails() {
        return gasDetails;
    }

    public int getCacheDataType() {
        return data_type_cache;
    }
}
