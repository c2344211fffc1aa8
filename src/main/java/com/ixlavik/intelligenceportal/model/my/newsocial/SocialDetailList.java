package com.ixlavik.intelligenceportal.model.my.newsocial;

import java.util.List;

public class SocialDetailList {
    private List<SocialDetailEntity> socialDetailList;
    /** How the data was obtained: BaseParseResponse1.getDataType, put into the body before parsing. */
    private int data_type_cache;

    public List<SocialDetailEntity> getSocialDetailList() {
        return socialDetailList;
    }

    public int getCacheDataType() {
        return data_type_cache;
    }
}
