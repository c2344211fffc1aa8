package com.galnovik.android.melridex.bean;

/** An app that opens a kind of file: its name, icon and where to fetch it. */
public class OpenSoft {
    private String name;
    private int image;
    private String downUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
