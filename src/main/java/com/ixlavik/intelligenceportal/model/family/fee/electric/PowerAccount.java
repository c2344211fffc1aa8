package com.ixlavik.intelligenceportal.model.family.fee.electric;

public class PowerAccount {
    private String zhh;
    private String busiid;
    private String busitime;
    private String status;
    private String arrearage;

    public String getZhh() {
        return zhh;
    }

    public String getBusiid() {
        return busiid;
    }

    public String getBusitime() {
        return busitime;
    }

    public String getStatus() {
        return status;
    }

    public String getArrearage() {
        return arrearage;
    }
}
