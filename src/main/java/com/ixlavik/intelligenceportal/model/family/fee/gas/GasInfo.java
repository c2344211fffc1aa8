package com.ixlavik.intelligenceportal.model.family.fee.gas;

public class GasInfo {
    private String gasAccount;
    private String orgCode;
    private String agentCode;
    private String readingTime;
    private String currentCount;
    private String gasTotal;
    private String gasMoney;
    private String penalty;
    private String gasStatus;
    private String payDate;
    private String payPlace;

    public String getGasAccount() {
        return gasAccount;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public String getReadingTime() {
        return readingTime;
    }

    public String getCurrentCount() {
        return currentCount;
    }

    public String getGasTotal() {
        return gasTotal;
    }

    public String getGasMoney() {
        return gasMoney;
    }

    public String getPenalty() {
        return penalty;
    }

    public String getGasStatus() {
        return gasStatus;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getPayPlace() {
        return payPlace;
    }
}
