package com.ixlavik.intelligenceportal.model.family;

import java.util.List;

public class HomeEntity {
    private String _user;
    private HomeFamilyEntity home;
    private int monitorStatus;
    private String graybeardWatchers;
    private List<FeeEntity> electricitys;

    public void set_user(String _user) {
        this._user = _user;
    }

    public HomeFamilyEntity getHome() {
        return home;
    }

    public int getMonitorStatus() {
        return monitorStatus;
    }

    public String getGraybeardWatchers() {
        return graybeardWatchers;
    }

    public List<FeeEntity> getElectricitys() {
        return electricitys;
    }
}
