package com.ixlavik.intelligenceportal.model.newreservation;

import java.io.Serializable;
import java.util.List;

public class ReservationDoctorHao implements Serializable {
    private String hosCode;
    private String hosFlag;
    private String depId;
    private String docId;
    private String schCode;
    private String schState;
    private String workDate;
    private String workTime;
    private String charge;
    private String isSeg;
    private ReservationDetailEntity reservationDetail;
    private List<ReservationDetailEntity> reservtionDetailEntity;

    public String getHosCode() {
        return hosCode;
    }

    public String getHosFlag() {
        return hosFlag;
    }

    public String getDepId() {
        return depId;
    }

    public String getDocId() {
        return docId;
    }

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

    public String getCharge() {
        return charge;
    }

    public String getIsSeg() {
        return isSeg;
    }

    public void setIsSeg(String isSeg) {
        this.isSeg = isSeg;
    }

    public ReservationDetailEntity getReservationDetail() {
        return reservationDetail;
    }

    public void setReservationDetail(ReservationDetailEntity reservationDetail) {
        this.reservationDetail = reservationDetail;
    }

    public List<ReservationDetailEntity> getReservtionDetailEntity() {
        return reservtionDetailEntity;
    }

    public void setReservtionDetailEntity(List<ReservationDetailEntity> reservtionDetailEntity) {
        this.reservtionDetailEntity = reservtionDetailEntity;
    }
}
