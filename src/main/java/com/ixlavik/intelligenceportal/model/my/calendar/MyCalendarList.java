package com.ixlavik.intelligenceportal.model.my.calendar;

import java.util.List;

public class MyCalendarList {
    private List<MyCalendarEntity> myCalendarList;

    public List<MyCalendarEntity> getMyCalendarList() {
        return myCalendarList;
    }
}
