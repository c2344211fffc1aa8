package com.ixlavik.intelligenceportal.model.newreservation;

import java.io.Serializable;

public class ReservationDetailEntity implements Serializable {
    private String schCode;
    private String schState;
    private String workDate;
    private String workTime;
    private String secCode;
    private String secState;
    private String startTime;
    private String endTime;
    private String takeTime;

    public String getSchCode() {
        return schCode;
    }

    public void setSchCode(String schCode) {
        this.schCode = schCode;
    }

    public String getSchState() {
        return schState;
    }

    public void setSchState(String schState) {
        this.schState = schState;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getSecCode() {
        return secCode;
    }

    public String getSecState() {
        return secState;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTakeTime() {
        return takeTime;
    }
}
