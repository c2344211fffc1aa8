package com.ixlavik.intelligenceportal.model;

import android.graphics.Bitmap;

/**
 * 语音路况中取回的一张图片及其地址
 */
public class VoiceTrafficeImage {
    private final String url;
    private final Bitmap b;

    public VoiceTrafficeImage(String url, Bitmap b) {
        this.url = url;
        this.b = b;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getB() {
        return b;
    }
}
