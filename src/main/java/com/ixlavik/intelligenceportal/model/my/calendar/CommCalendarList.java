package com.ixlavik.intelligenceportal.model.my.calendar;

import java.util.List;

public class CommCalendarList {
    private List<MyCalendarEntity> commCalendarList;

    public List<MyCalendarEntity> getCommCalendarList() {
        return commCalendarList;
    }
}
