package com.ixlavik.intelligenceportal.model.family.fee.electric;

import java.util.List;

public class PowerFeePlaceList {
    private List<PowerFeePlaceItem> powerFeePlaceList;

    public List<PowerFeePlaceItem> getPowerFeePlaceList() {
        return powerFeePlaceList;
    }
}
