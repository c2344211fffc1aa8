package com.ixlavik.intelligenceportal.model.my.wallet;

import java.util.List;

public class ActivityOneList {
    private List<ActivityOneItem> recordsList;

    public List<ActivityOneItem> getRecordsList() {
        return recordsList;
    }
}
