package com.ixlavik.intelligenceportal.model;

import android.graphics.Bitmap;

public class VoiceTrafficeImage {
    private String url;
    private Bitmap b;

    public String getUrl() {
        return url;
    }

    public Bitmap getB() {
        return b;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setB(Bitmap b) {
        this.b = b;
    }
}
