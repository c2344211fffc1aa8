package com.ixlavik.intelligenceportal.model.newreservation;

import java.io.Serializable;

public class ReservationMemberEntity implements Serializable {
    private String name;
    private String idnumber;
    private String phone;
    private String djzNum;
    private String yuyueAccount;
    private String password;
    private String iscurr;

    public String getName() {
        return name;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getDjzNum() {
        return djzNum;
    }

    public String getYuyueAccount() {
        return yuyueAccount;
    }

    public void setYuyueAccount(String yuyueAccount) {
        this.yuyueAccount = yuyueAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIscurr() {
        return iscurr;
    }

    public void setIscurr(String iscurr) {
        this.iscurr = iscurr;
    }
}
