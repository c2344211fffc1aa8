package com.galnovik.android.melridex.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/** One picked local file: its icon kind ("bt_jpg", "bt_avi", ...) and path. */
public class ThumbnailItem {
    private final String icon;
    private final String path;
    private boolean check;
    private Bitmap bitmap;

    public ThumbnailItem(String icon, String path) {
        this.icon = icon;
        this.path = path;
    }

    public String getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /** A small picture of the file, made once: the image itself or a frame of the video. */
    public Bitmap getBitmap() {
        if (bitmap == null && path != null) {
            if ("bt_avi".equals(icon)) {
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                bitmap = BitmapFactory.decodeFile(path, options);
            }
        }
        return bitmap;
    }
}
