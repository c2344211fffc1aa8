package com.ixlavik.intelligenceportal.model.city.blood;

import java.util.List;

public class BloodPointerList {
    private List<BloodBcpEntity> bloodBcpEntityList;

    public List<BloodBcpEntity> getBloodBcpEntityList() {
        return bloodBcpEntityList;
    }
}
