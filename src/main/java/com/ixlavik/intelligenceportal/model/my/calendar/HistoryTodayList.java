package com.ixlavik.intelligenceportal.model.my.calendar;

import java.util.List;

public class HistoryTodayList {
    private List<HistoryTodayEntity> historyTodayList;

    public List<HistoryTodayEntity> getHistoryTodayList() {
        return historyTodayList;
    }
}
