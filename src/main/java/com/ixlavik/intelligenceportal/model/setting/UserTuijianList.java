package com.ixlavik.intelligenceportal.model.setting;

import java.util.List;

public class UserTuijianList {
    private String codeCount;
    private List<UserTuijianEntity> userTuijianList;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
    private int data_type_cache;

    public String getCodeCount() {
        return codeCount;
    }

    public List<UserTuijianEntity> getUserTuijianList() {
        return userTuijianList;
    }

    public int getCacheDataType() {
        return data_type_cache;
    }
}
