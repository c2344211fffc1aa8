package com.ixlavik.intelligenceportal.model.my.traffic;

import java.io.Serializable;
import java.util.List;

public class DriverCarEntity implements Serializable {
    private String id;
    private String driverCarId;
    private String driverCarType;
    private String fdjh;
    private String bandingAccount;
    private String checkState;
    private String inspectionTime;
    private String iscuur;
    private List<PeccancyEntity> peccancyEntityList;

    public String getId() {
        return id;
    }

    public String getDriverCarId() {
        return driverCarId;
    }

    public String getDriverCarType() {
        return driverCarType;
    }

    public String getFdjh() {
        return fdjh;
    }

    public String getBandingAccount() {
        return bandingAccount;
    }

    public String getCheckState() {
        return checkState;
    }

    public String getInspectionTime() {
        return inspectionTime;
    }

    public String getIscuur() {
        return iscuur;
    }

    public List<PeccancyEntity> getPeccancyEntityList() {
        return peccancyEntityList;
    }
}
