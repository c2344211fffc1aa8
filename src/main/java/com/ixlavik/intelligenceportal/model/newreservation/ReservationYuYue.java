package com.ixlavik.intelligenceportal.model.newreservation;

import java.io.Serializable;

public class ReservationYuYue implements Serializable {
    private String hosCode;
    private String hosName;
    private String hosFlag;
    private String depId;
    private String depName;
    private String docId;
    private String docName;
    private String reservedDate;
    private String reservedTime;
    private String charge;
    private String reserveCode;
    private String verifyCode;
    private String fetchTime;
    private String state;
    private String cancel;
    private String yuYueCount;
    private String returnFlag;

    public void setHosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getHosFlag() {
        return hosFlag;
    }

    public void setHosFlag(String hosFlag) {
        this.hosFlag = hosFlag;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getReservedDate() {
        return reservedDate;
    }

    public void setReservedDate(String reservedDate) {
        this.reservedDate = reservedDate;
    }

    public String getReservedTime() {
        return reservedTime;
    }

    public void setReservedTime(String reservedTime) {
        this.reservedTime = reservedTime;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getReserveCode() {
        return reserveCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getFetchTime() {
        return fetchTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getYuYueCount() {
        return yuYueCount;
    }

    public String getReturnFlag() {
        return returnFlag;
    }
}
