package com.ixlavik.intelligenceportal.model.my.newsocial;

import java.util.List;

public class SocialDetailList {
    private List<SocialDetailEntity> socialDetailList;
    /** How the data was obtained, as BaseParseResponse1.getDataType gives it: 1 from the cache. */
    private int data_type_cache;

    public List<SocialDetailEntity> getSocialDetailList() {
        return socialDetailList;
    }

    public int getCacheDataType() {
        return data_type_cache;
    }
}
