package com.ixlavik.intelligenceportal.model.family.fee.gas;

import java.util.List;

public class GasItemList {
    private List<GasItem> gasList;

    public List<GasItem> getGasList() {
        return gasList;
    }
}
