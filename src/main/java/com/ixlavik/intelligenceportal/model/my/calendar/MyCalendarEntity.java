package com.ixlavik.intelligenceportal.model.my.calendar;

import java.io.Serializable;

public class MyCalendarEntity implements Serializable {
    private int resultFlag;
    private String taskId;
    private String taskName;
    private String taskContent;
    private String address;
    private String telphone;
    private String startTime;
    private String endTime;
    private String createTime;
    private String remindFlag;
    private String remindTime;
    private String havMyTask;
    private String havComTask;

    public int getResultFlag() {
        return resultFlag;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getAddress() {
        return address;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemindFlag() {
        return remindFlag;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public String getHavMyTask() {
        return havMyTask;
    }

    public String getHavComTask() {
        return havComTask;
    }
}
