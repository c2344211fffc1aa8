package com.ixlavik.intelligenceportal.model.setting;

import com.ixlavik.intelligenceportal.model.BaseParseResponse1;

import java.util.List;

public class MsgList {
    private List<MsgEntity> userMessageList;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
    private int data_type_cache;

    public List<MsgEntity> getUserMessageList() {
        return userMessageList;
    }

    public int getCacheDataType() {
        return data_type_cache;
    }

    /** False only for data read from the cache. */
    public boolean isDataFromNet() {
        return data_type_cache != BaseParseResponse1.DATA_FROM_CACHE;
    }
}
