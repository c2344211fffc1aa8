package com.ixlavik.intelligenceportal.model.family.fee.water;

import java.io.Serializable;

public class WaterInfo implements Serializable {
    private String bindingID;
    private String account;
    private String waterAddr;
    private String orgCode;
    private String orgName;
    private String agentCode;
    private String yzfCode;
    private String yzfName;
    private String yzfCallback;
    private WaterFee waterFee;

    public String getBindingID() {
        return bindingID;
    }

    public String getAccount() {
        return account;
    }

    public String getWaterAddr() {
        return waterAddr;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getAgentCode() {
        return agentCode;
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

    public WaterFee getWaterFee() {
        return waterFee;
    }
}
