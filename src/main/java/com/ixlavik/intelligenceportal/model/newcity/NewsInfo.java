package com.ixlavik.intelligenceportal.model.newcity;

public class NewsInfo {
    private String newsId;
    private String imgUrl;

    public String getNewsId() {
        return newsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
