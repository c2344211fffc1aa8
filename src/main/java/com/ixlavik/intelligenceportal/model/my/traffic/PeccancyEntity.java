package com.ixlavik.intelligenceportal.model.my.traffic;

import java.io.Serializable;

public class PeccancyEntity implements Serializable {
    private String dLicenseId;
    private String carnum;
    private String caremaid;
    private String peccancyDate;
    private String locate;
    private String action;
    private String fine;
    private String brokeScore;
    private String doc;
    private String picnum;
    private String feeFlag;
    private String feeFlagMsg;
    private String feeTime;
    private boolean checkeAble;
    private boolean checked;

    public String getdLicenseId() {
        return dLicenseId;
    }

    public String getCarnum() {
        return carnum;
    }

    public String getCaremaid() {
        return caremaid;
    }

    public String getPeccancyDate() {
        return peccancyDate;
    }

    public String getLocate() {
        return locate;
    }

    public String getAction() {
        return action;
    }

    public String getFine() {
        return fine;
    }

    public String getBrokeScore() {
        return brokeScore;
    }

    public String getDoc() {
        return doc;
    }

    public String getPicnum() {
        return picnum;
    }

    public String getFeeFlag() {
        return feeFlag;
    }

    public String getFeeFlagMsg() {
        return feeFlagMsg;
    }

    public String getFeeTime() {
        return feeTime;
    }

    public boolean isCheckeAble() {
        return checkeAble;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
