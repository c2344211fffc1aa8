package com.galnovik.android.melridex.model;

import android.graphics.Bitmap;

import java.util.List;

/** One album of the media store: its folder, name, count and the first thumbnails. */
public class ThumbnailFolder {
    public String displayName;
    public String picturecount;
    public String path;
    public Bitmap[] icon;
    /** The album's items, each "id::path". */
    public List<String> tag;
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
