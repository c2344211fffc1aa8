package com.ixlavik.intelligenceportal.model.setting;

public class UserTuijianEntity {
    private String createtime;

    public String getCreatetime() {
        return createtime;
    }
}
