package com.ixlavik.intelligenceportal.model.my.traffic;

import java.util.List;

public class MyTrafficViolationCarParse {
    private List<CarNum> carNums;

    public List<CarNum> getCarNums() {
        return carNums;
    }
}
