package com.ixlavik.intelligenceportal.model.city;

public class CityMainName {
    private String key;
    private int picId;
    private String name;
    private String moudleUrl;
    private String moudlePicUrl;
    private String moudleType;
    private String cityClassid;

    public CityMainName(String key, int picId, String name) {
        this.key = key;
        this.picId = picId;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public int getPicId() {
        return picId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoudleUrl() {
        return moudleUrl;
    }

    public void setMoudleUrl(String moudleUrl) {
        this.moudleUrl = moudleUrl;
    }

    public String getMoudlePicUrl() {
        return moudlePicUrl;
    }

    public void setMoudlePicUrl(String moudlePicUrl) {
        this.moudlePicUrl = moudlePicUrl;
    }

    public void setMoudleType(String moudleType) {
        this.moudleType = moudleType;
    }

    public String getCityClassid() {
        return cityClassid;
    }

    public void setCityClassid(String cityClassid) {
        this.cityClassid = cityClassid;
    }
}
