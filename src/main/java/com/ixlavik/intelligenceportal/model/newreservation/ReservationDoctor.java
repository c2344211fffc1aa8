package com.ixlavik.intelligenceportal.model.newreservation;

import java.io.Serializable;
import java.util.List;

public class ReservationDoctor implements Serializable {
    private String hosCode;
    private String hosName;
    private String hosFlag;
    private String depId;
    private String depName;
    private String docId;
    private String docName;
    private String docIntro;
    private String docState;
    private String principalship;
    private String imgUrl;
    private String isYuYue;
    private String isAuto;
    private int yuYueCount;
    private List<ReservationDoctorHao> doctorHaoList;

    public String getHosCode() {
        return hosCode;
    }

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

    public String getDepId() {
        return depId;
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

    public String getDocId() {
        return docId;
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

    public String getDocIntro() {
        return docIntro;
    }

    public void setDocIntro(String docIntro) {
        this.docIntro = docIntro;
    }

    public String getDocState() {
        return docState;
    }

    public void setDocState(String docState) {
        this.docState = docState;
    }

    public String getPrincipalship() {
        return principalship;
    }

    public void setPrincipalship(String principalship) {
        this.principalship = principalship;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsYuYue() {
        return isYuYue;
    }

    public void setIsYuYue(String isYuYue) {
        this.isYuYue = isYuYue;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    public int getYuYueCount() {
        return yuYueCount;
    }

    public List<ReservationDoctorHao> getDoctorHaoList() {
        return doctorHaoList;
    }
}
