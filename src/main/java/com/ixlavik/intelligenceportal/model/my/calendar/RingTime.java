package com.ixlavik.intelligenceportal.model.my.calendar;

public class RingTime {
    private String taskId;
    private String taskContent;
    private String createTime;
    private String remindTime;
    private String remindFlagNew;
    private String isDelete;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getRemindFlagNew() {
        return remindFlagNew;
    }

    public void setRemindFlagNew(String remindFlagNew) {
        this.remindFlagNew = remindFlagNew;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
