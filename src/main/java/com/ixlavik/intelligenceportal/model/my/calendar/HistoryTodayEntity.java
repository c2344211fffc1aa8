package com.ixlavik.intelligenceportal.model.my.calendar;

public class HistoryTodayEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
