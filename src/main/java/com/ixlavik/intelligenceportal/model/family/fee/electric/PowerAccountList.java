package com.ixlavik.intelligenceportal.model.family.fee.electric;

import java.util.List;

public class PowerAccountList {
    private List<PowerAccount> powerBingList;

    public List<PowerAccount> getPowerBingList() {
        return powerBingList;
    }
}
