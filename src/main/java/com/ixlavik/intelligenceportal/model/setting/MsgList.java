package com.ixlavik.intelligenceportal.model.setting;

import java.util.List;

public class MsgList {
    private List<MsgEntity> userMessageList;
    /** How the data was obtained, as BaseParseResponse1.getDataType gives it: 1 from the cache. */
    private int data_type_cache;

    public List<MsgEntity> getUserMessageList() {
        return userMessageList;
    }

    public int getCacheDataType() {
        return data_type_cache;
    }

    /** False only for data read from the cache. */
    public boolean isDataFromNet() {
        return data_type_cache != 1;
    }
}
