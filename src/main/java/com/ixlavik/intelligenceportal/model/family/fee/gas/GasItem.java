package com.ixlavik.intelligenceportal.model.family.fee.gas;

import java.io.Serializable;

public class GasItem implements Serializable {
    private String id;
    private String familyId;
    private String orgCode;
    private String orgName;
    private String agentCode;
    private String bandingAccount;
    private String bandingPassword;
    private String arrearage;
    private String delFlag;

    public String getId() {
        return id;
    }

    public String getFamilyId() {
        return familyId;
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

    public String getBandingAccount() {
        return bandingAccount;
    }

    public String getBandingPassword() {
        return bandingPassword;
    }

    public String getArrearage() {
        return arrearage;
    }

    public String getDelFlag() {
        return delFlag;
    }
}
