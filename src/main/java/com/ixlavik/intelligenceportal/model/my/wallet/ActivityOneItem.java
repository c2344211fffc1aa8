package com.ixlavik.intelligenceportal.model.my.wallet;

public class ActivityOneItem {
    private String activityMark;
    private String activityURL;

    public String getActivityMark() {
        return activityMark;
    }

    public String getActivityURL() {
        return activityURL;
    }
}
