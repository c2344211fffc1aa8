package com.ixlavik.intelligenceportal.model.my.traffic;

import java.util.List;

public class VehicleListEntity {
    private List<DriverCarEntity> driverCarEntityList;

    public List<DriverCarEntity> getDriverCarEntityList() {
        return driverCarEntityList;
    }
}
