package com.ixlavik.intelligenceportal.model.setting;

import java.util.List;

public class FeedbackList {
    private List<FeedbackEntity> userSuggestList;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
    private int data_type_cache;

    public List<FeedbackEntity> getUserSuggestList() {
        return userSuggestList;
    }

    public int getCacheDataType() {
        return data_type_cache;
    }
}
