package com.ixlavik.intelligenceportal.model.city.citymedic;

import java.io.Serializable;

public class MedicineEntity implements Serializable {
    private String mediName;
    private String commonName;
    private String markType;
    private String payType;
    private String payPropo;
    private String isMediShow;
    private String remark;

    public String getMediName() {
        return mediName;
    }

    public void setMediName(String mediName) {
        this.mediName = mediName;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getMarkType() {
        return markType;
    }

    public void setMarkType(String markType) {
        this.markType = markType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayPropo() {
        return payPropo;
    }

    public void setPayPropo(String payPropo) {
        this.payPropo = payPropo;
    }

    public String getIsMediShow() {
        return isMediShow;
    }

    public void setIsMediShow(String isMediShow) {
        this.isMediShow = isMediShow;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
