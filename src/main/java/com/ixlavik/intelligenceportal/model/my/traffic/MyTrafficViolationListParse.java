package com.ixlavik.intelligenceportal.model.my.traffic;

import java.util.List;

public class MyTrafficViolationListParse {
    private List<PeccancyEntity> carNums;

    public List<PeccancyEntity> getCarNums() {
        return carNums;
    }
}
