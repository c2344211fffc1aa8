package com.galnovik.android.melridex.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/** The device's own picture tasks: the wallpaper and the gallery. */
public class LocalApplicationUtil {

    /** Makes the picture at the path the wallpaper; false when it cannot be read or set. */
    public static boolean setWallpaper(Context context, String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Shows the picture at the path, in full, in the device's picture viewer. */
    public static void imageView(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
