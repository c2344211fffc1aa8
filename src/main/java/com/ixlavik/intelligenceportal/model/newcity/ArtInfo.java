package com.ixlavik.intelligenceportal.model.newcity;

public class ArtInfo {
    private String title;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
