package com.ixlavik.intelligenceportal.model.newcity;

import java.util.List;

public class HomeInfo {
    private String pictureId;
    private Weather weather;
    private TransInfo transInfo;
    private ArtInfo artInfo;
    private List<BondInfo> bondInfo;
    private List<NewsInfo> newsInfo;
    private String creditRate;
    private String hosOrder;

    public String getPictureId() {
        return pictureId;
    }

    public Weather getWeather() {
        return weather;
    }

    public TransInfo getTransInfo() {
        return transInfo;
    }

    public ArtInfo getArtInfo() {
        return artInfo;
    }

    public List<BondInfo> getBondInfo() {
        return bondInfo;
    }

    public List<NewsInfo> getNewsInfo() {
        return newsInfo;
    }

    public String getCreditRate() {
        return creditRate;
    }

    public String getHosOrder() {
        return hosOrder;
    }
}
