package com.ixlavik.intelligenceportal.model.my.fund;

import java.util.List;

public class NewFundInfoList {
    private List<NewFundTotalEntity> infoList;

    public List<NewFundTotalEntity> getInfoList() {
        return infoList;
    }
}
